/*
 * Holds one search result entry: ids, parent, group and type links, names, titles, meta
 * description, content, slugs, sort order, product count, active flag, thumbnail and images.
 */
package com.evrivel.model;

import java.io.Serializable;
import java.util.List;

public class SearchItem  implements Serializable{

	/**
	 * Pins the serialized form; if it changes, instances serialized under the old value can no
	 * longer be read.
	 */
	public static final long serialVersionUID = 2117621703696388715L;
	public String active;
	public String category_group_id;
    public String category_type_id;
    public String content;
    public String d_poi_id;
    public String h1;
    public String id;
    public String meta_description;
    public String name;
    public String parent_id;
    public String product_count;
    public String slug;
    public String slug_absolute;
    public String slug_compiled;
    /**
     * Sort order and product count are text, so sorting on them compares strings unless they are
     * parsed first; for example "10" sorts before "9".
     */
    public String sort_order;
    public String title;
    public String title_append;
    public String announce;
    public String breadcrumbs_label;
    
	public String thumbnail;
	public List<ParseDriverModel_Image> allImages;
	
	
	
	/**
	 * Leaves thumbnail out; the image list prints through its own toString, or as "null".
	 */
	@Override
	public String toString() {
		return "SearchItem [id=" + id + ", category_group_id="
				+ category_group_id + ", parent_id=" + parent_id + ", name="
				+ name + ", title=" + title + ", h1=" + h1
				+ ", meta_description=" + meta_description
				+ ", breadcrumbs_label=" + breadcrumbs_label + ", slug=" + slug
				+ ", slug_compiled=" + slug_compiled + ", slug_absolute="
				+ slug_absolute + ", content=" + content + ", announce="
				+ announce + ", sort_order=" + sort_order + ", title_append="
				+ title_append + ", active=" + active + ", d_poi_id="
				+ d_poi_id + ", category_type_id=" + category_type_id
				+ ", product_count=" + product_count + ", allImages="
				+ allImages + "]";
	}
    
    
}
