/*
 * Holds one service or product detail record as public mutable fields, with getters and setters
 * that read and write those same fields. Nested objects carry extra properties, share data, the
 * linked service, images, the drivers listed on the item, and in fastSelectedProductService a
 * further item of this same type. The class is Serializable, but a whole graph serializes only if
 * every object it references has a Serializable runtime class.
 */
package com.evrivel.model;

import java.io.Serializable;
import java.util.List;

public class ParseServerDetialModel_Item implements Serializable{

	/**
	 * Fixed version id: if it changes, Java serialization rejects instances written under the old
	 * value with InvalidClassException.
	 */
	private static final long serialVersionUID = 7207071711268823942L;
	
    public String id;
    public String main_category_id;
    public  String name;
    public String announce;
    public   String breadcrumbs_label;
    public String content;
    public String thumbnail;
    /**
     * Prices and counts are kept as text, so callers that do arithmetic must parse them and handle
     * null when a value is unset.
     */
    public String old_price;
    public String price;
    public String title;
    public String driver_count;
    public   String lock_schedule;
    public String sold_count;
    public String product_id;
    public String service_id;
    public   String remark;
    public String passenger_number;
    /**
     * Primitive, so an unset value reads as 0 and cannot be told apart from a real 0.
     */
    public int measure_id;
    public String first_name;

    public String image_url;
    
    public ParseServerDetialModel_Item_ExtraProperies extraProperies;
    public ParseServerDetialModel_Item_Share share;
    public ParseDriverModel_Data service;
	public List<ParseDriverModel_Image> allImages;
	public List<ParseServerDetialModel_Item_DriversOnIt> driversOnIt;
	/**
	 * Has the same type as the enclosing class, so items can chain; it has no getter or setter and
	 * toString leaves it out.
	 */
	public ParseServerDetialModel_Item fastSelectedProductService;
    
	
	
    @Override
	public String toString() {
		// Prints only some fields: thumbnail, sold_count, product_id, service_id, remark,
		// passenger_number, measure_id, first_name, image_url, the image and driver lists and the
		// chained item are left out. Nested objects print through String.valueOf, so each shows
		// its own toString or "null".
		return "ParseServerDetialModel_Item [id=" + id + ", main_category_id="
				+ main_category_id + ", name=" + name + ", announce="
				+ announce + ", breadcrumbs_label=" + breadcrumbs_label
				+ ", content=" + content + ", old_price=" + old_price
				+ ", price=" + price + ", title=" + title + ", driver_count="
				+ driver_count + ", lock_schedule=" + lock_schedule
				+ ", extraProperies=" + extraProperies + ", share=" + share
				+ ", service=" + service + "]";
	}
    
    
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMain_category_id() {
		return main_category_id;
	}
	public void setMain_category_id(String main_category_id) {
		this.main_category_id = main_category_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAnnounce() {
		return announce;
	}
	public void setAnnounce(String announce) {
		this.announce = announce;
	}
	public String getBreadcrumbs_label() {
		return breadcrumbs_label;
	}
	public void setBreadcrumbs_label(String breadcrumbs_label) {
		this.breadcrumbs_label = breadcrumbs_label;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getOld_price() {
		return old_price;
	}
	public void setOld_price(String old_price) {
		this.old_price = old_price;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDriver_count() {
		return driver_count;
	}
	public void setDriver_count(String driver_count) {
		this.driver_count = driver_count;
	}
	public String getLock_schedule() {
		return lock_schedule;
	}
	public void setLock_schedule(String lock_schedule) {
		this.lock_schedule = lock_schedule;
	}
	public String getSold_count() {
		return sold_count;
	}
	public void setSold_count(String sold_count) {
		this.sold_count = sold_count;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public ParseServerDetialModel_Item_ExtraProperies getExtraProperies() {
		return extraProperies;
	}
	public void setExtraProperies(ParseServerDetialModel_Item_ExtraProperies extraProperies) {
		this.extraProperies = extraProperies;
	}
	public ParseServerDetialModel_Item_Share getShare() {
		return share;
	}
	public void setShare(ParseServerDetialModel_Item_Share share) {
		this.share = share;
	}
	public ParseDriverModel_Data getService() {
		return service;
	}
	public void setService(ParseDriverModel_Data service) {
		this.service = service;
	}


	/**
	 * Returns the stored list reference itself, so a caller's changes to the list show up in this
	 * item; it is null if never set.
	 */
	public List<ParseDriverModel_Image> getAllImages() {
		return allImages;
	}


	public void setAllImages(List<ParseDriverModel_Image> allImages) {
		this.allImages = allImages;
	}


	public List<ParseServerDetialModel_Item_DriversOnIt> getDriversOnIt() {
		return driversOnIt;
	}


	public void setDriversOnIt(List<ParseServerDetialModel_Item_DriversOnIt> driversOnIt) {
		this.driversOnIt = driversOnIt;
	}

    
    
}
