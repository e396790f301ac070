/*
 * Holds one user's profile: ids, status, review failure reasons, times, contact details, driver
 * and inn flags, area and recommender codes, balance, grade, a new-user flag and a nested extras
 * object.
 */
package com.evrivel.model;

public class ParserUserInfoBase_Data {

	public String id;
	public String username;
	public String email;
	/**
	 * The int fields and the boolean default to 0 and false, so an absent value looks the same as
	 * a real 0 or false.
	 */
	public int status;
	public String review_fail_reason;
	public String review_fail_reason_custom;
	public String create_time;
	public String update_time;
	public String first_name;
	public String username_is_temporary;
	public ParserUserInfoBase_ExtraProperies extraProperies;

	public String image_url;
	public String unreadNotification;
	public int is_driver;
	public  String is_inn;
	public  String cell;
	public int area_code;
	public int recommended_id;
	/**
	 * Kept as text, so it must be parsed before any arithmetic, and null means it was never set.
	 */
	public String balance;
	public int grade;
	public boolean is_new;
	
	
	/**
	 * Prints every field except unreadNotification and ends with the nested extras, shown through
	 * their toString.
	 */
	@Override
	public String toString() {
		return "ParserUserInfoBase_Data [id=" + id + ", username=" + username
				+ ", email=" + email + ", status=" + status
				+ ", review_fail_reason=" + review_fail_reason
				+ ", review_fail_reason_custom=" + review_fail_reason_custom
				+ ", create_time=" + create_time + ", update_time="
				+ update_time + ", first_name=" + first_name
				+ ", username_is_temporary=" + username_is_temporary
				+ ", image_url=" + image_url + ", is_driver=" + is_driver
				+ ", is_inn=" + is_inn + ", cell=" + cell + ", area_code="
				+ area_code + ", recommended_id=" + recommended_id
				+ ", balance=" + balance + ", grade=" + grade + ", is_new="
				+ is_new + ", extraProperies=" + extraProperies + "]";
	}

	
}
