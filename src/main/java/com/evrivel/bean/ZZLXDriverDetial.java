/*
 * Carries one driver's profile for display: a list of ParseDriverModel_Image entries, an image
 * URL, name, star level, status, sales, story, age, year counts, car type, three document URLs,
 * nation and an optional service price. Every value besides the list is a String, so nothing is
 * parsed or range-checked here and any of them may be null. It implements Serializable so it can
 * be passed whole, which requires originalUrl and its elements to be serializable too.
 */
package com.evrivel.bean;

import com.evrivel.model.ParseDriverModel_Image;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and any change to
 * its members makes copies serialized before the change unreadable.
 */
public class ZZLXDriverDetial implements Serializable {
	/**
	 * 第一个界面 司机详情信息
	 */
	private List<ParseDriverModel_Image> originalUrl;
	private String image_url;
	private String first_name;
	/**
	 * Numeric-looking values such as star_level, age and the year counts stay strings; callers
	 * that convert them must handle null or non-numeric text.
	 */
	private String star_level;
	private String status;
	private String sales;
	private String story;
	private String age;
	private String driving_year;
	private String car_year;
	private String car_type;
	private String _policy_url;
	private String _driving_license_url;
	private String _driver_license_url;
	private String nation;
	private String serverPrice;//服务总价

	/**
	 * Fifteen-argument form for when no price is known: serverPrice stays null, and toString then
	 * prints it as null.
	 */
	public ZZLXDriverDetial(List<ParseDriverModel_Image> originalUrl,
			String image_url, String first_name, String star_level,
			String status, String sales, String story, String age,
			String driving_year, String car_year, String car_type,
			String _policy_url, String _driving_license_url,
			String _driver_license_url, String nation) {
		super();
		this.originalUrl = originalUrl;
		this.image_url = image_url;
		this.first_name = first_name;
		this.star_level = star_level;
		this.status = status;
		this.sales = sales;
		this.story = story;
		this.age = age;
		this.driving_year = driving_year;
		this.car_year = car_year;
		this.car_type = car_type;
		this._policy_url = _policy_url;
		this._driving_license_url = _driving_license_url;
		this._driver_license_url = _driver_license_url;
		this.nation = nation;
	}
	
	
	/**
	 * Same as the fifteen-argument form with serverPrice added last; keep _policy_url,
	 * _driving_license_url and _driver_license_url in that order, since all are Strings and a
	 * swapped call still compiles.
	 */
	public ZZLXDriverDetial(List<ParseDriverModel_Image> originalUrl,
			String image_url, String first_name, String star_level,
			String status, String sales, String story, String age,
			String driving_year, String car_year, String car_type,
			String _policy_url, String _driving_license_url,
			String _driver_license_url, String nation,String serverPrice) {
		super();
		this.originalUrl = originalUrl;
		this.image_url = image_url;
		this.first_name = first_name;
		this.star_level = star_level;
		this.status = status;
		this.sales = sales;
		this.story = story;
		this.age = age;
		this.driving_year = driving_year;
		this.car_year = car_year;
		this.car_type = car_type;
		this._policy_url = _policy_url;
		this._driving_license_url = _driving_license_url;
		this._driver_license_url = _driver_license_url;
		this.nation = nation;
		this.serverPrice = serverPrice;
	}

	public String getServerPrice() {
		return serverPrice;
	}

	/**
	 * Can add the price later to an object built by either shorter constructor.
	 */
	public void setServerPrice(String serverPrice) {
		this.serverPrice = serverPrice;
	}

	/**
	 * Leaves every field null so values can be filled in through the setters.
	 */
	public ZZLXDriverDetial() {
		super();
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}
	

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object.
	 */
	public List<ParseDriverModel_Image> getOriginalUrl() {
		return originalUrl;
	}

	/**
	 * Keeps the given list reference rather than a copy.
	 */
	public void setOriginalUrl(List<ParseDriverModel_Image> originalUrl) {
		this.originalUrl = originalUrl;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getStar_level() {
		return star_level;
	}

	public void setStar_level(String star_level) {
		this.star_level = star_level;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSales() {
		return sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public String getStory() {
		return story;
	}

	public void setStory(String story) {
		this.story = story;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getDriving_year() {
		return driving_year;
	}

	public void setDriving_year(String driving_year) {
		this.driving_year = driving_year;
	}

	public String getCar_year() {
		return car_year;
	}

	public void setCar_year(String car_year) {
		this.car_year = car_year;
	}

	public String getCar_type() {
		return car_type;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}

	public String get_policy_url() {
		return _policy_url;
	}

	public void set_policy_url(String _policy_url) {
		this._policy_url = _policy_url;
	}

	public String get_driving_license_url() {
		return _driving_license_url;
	}

	public void set_driving_license_url(String _driving_license_url) {
		this._driving_license_url = _driving_license_url;
	}

	public String get_driver_license_url() {
		return _driver_license_url;
	}

	public void set_driver_license_url(String _driver_license_url) {
		this._driver_license_url = _driver_license_url;
	}

	/**
	 * Prints all sixteen fields, including the list through its own toString.
	 */
	@Override
	public String toString() {
		return "ZZLXDriverDetial [originalUrl=" + originalUrl + ", image_url="
				+ image_url + ", first_name=" + first_name + ", star_level="
				+ star_level + ", status=" + status + ", sales=" + sales
				+ ", story=" + story + ", age=" + age + ", driving_year="
				+ driving_year + ", car_year=" + car_year + ", car_type="
				+ car_type + ", _policy_url=" + _policy_url
				+ ", _driving_license_url=" + _driving_license_url
				+ ", _driver_license_url=" + _driver_license_url + ", nation="
				+ nation + ", serverPrice=" + serverPrice + "]";
	}


	
}
