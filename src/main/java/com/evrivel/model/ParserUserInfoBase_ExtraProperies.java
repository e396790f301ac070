/*
 * Holds a user's extra profile data, all as strings: driving and vehicle details, document image
 * URLs, verification and rating values, identity, banking, contact and personal text.
 */
package com.evrivel.model;

public class ParserUserInfoBase_ExtraProperies {

	public String driving_year;

	public String policy_url;
	public String driving_license_url;
	public String driver_license_url;
	public String car_type;
	public String traffic_type;
	public String baggage_count;
	public String license_plate;
	public String car_year;
	public String block_number;
	public String sales;
	/**
	 * Flag-like values such as this one, is_verified and data_is_correct are strings, so callers
	 * compare text rather than booleans and must handle null.
	 */
	public String is_close_car;
	public String realname_info;
	public String review_count;
	public String good_rate;

	/**
	 * Each underscore-prefixed URL sits beside a field of the same name without the prefix.
	 * Nothing here links the two, so each pair is set and read on its own.
	 */
	public String _policy_url;
	public String _driving_license_url;
	public String _driver_license_url;
	public String is_verified;
	public String wechat_num;
	public String inn_name;
	public String data_is_correct;
	public String identity_card;
	public String age;
	public String self_introduction;
	public String bank_account;
	public String bank_account_name;
	public String bank_of_deposit;
	public String qr_file;
	public String nation;
	public String gender;
	public String star_level;
	public String story;
	/**
	 * Lists every field in declaration order, the identity, bank and contact fields among them, so
	 * the output carries their full values.
	 */
	@Override
	public String toString() {
		return "ParserUserInfoBase_ExtraProperies [driving_year="
				+ driving_year + ", policy_url=" + policy_url
				+ ", driving_license_url=" + driving_license_url
				+ ", driver_license_url=" + driver_license_url + ", car_type="
				+ car_type + ", traffic_type=" + traffic_type
				+ ", baggage_count=" + baggage_count + ", license_plate="
				+ license_plate + ", car_year=" + car_year + ", block_number="
				+ block_number + ", sales=" + sales + ", is_close_car="
				+ is_close_car + ", realname_info=" + realname_info
				+ ", review_count=" + review_count + ", good_rate=" + good_rate
				+ ", _policy_url=" + _policy_url + ", _driving_license_url="
				+ _driving_license_url + ", _driver_license_url="
				+ _driver_license_url + ", is_verified=" + is_verified
				+ ", wechat_num=" + wechat_num + ", inn_name=" + inn_name
				+ ", data_is_correct=" + data_is_correct + ", identity_card="
				+ identity_card + ", age=" + age + ", self_introduction="
				+ self_introduction + ", bank_account=" + bank_account
				+ ", bank_account_name=" + bank_account_name
				+ ", bank_of_deposit=" + bank_of_deposit + ", qr_file="
				+ qr_file + ", nation=" + nation + ", gender=" + gender
				+ ", star_level=" + star_level + ", story=" + story + "]";
	}
	
	
}
