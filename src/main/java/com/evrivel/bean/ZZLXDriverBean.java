/*
 * Plain holder for one carousel slide. It has six string fields, each with a getter and a setter,
 * and no checks or defaults, so every field is null until it is set.
 */
package com.evrivel.bean;

/**
 * 首页轮播图的一张: 图片、标题、内容、地点及点击后的跳转类型和链接
 */
public class ZZLXDriverBean {
	private String image;
	private String title;
	private String content;
	private String location;
	/**
	 * The accessors keep the underscore, so bean-based JSON mappers see this property as
	 * link_type.
	 */
	private String link_type;
	private String link;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLink_type() {
		return link_type;
	}

	public void setLink_type(String link_type) {
		this.link_type = link_type;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
