/*
 * Holds a user's name, personal signature, phone number and head image URL as mutable strings,
 * built either all at once through the four-argument constructor or empty through the no-argument
 * one and then filled by setters.
 */
package com.evrivel.bean;

public class ZZLXUserBean {
	public ZZLXUserBean(String userNmae, String personalSignature,
			String phoneNumber, String head_url) {
		super();
		this.userNmae = userNmae;
		this.personalSignature = personalSignature;
		this.phoneNumber = phoneNumber;
		this.head_url = head_url;
	}

	/**
	 * Field and accessor names keep the spelling userNmae, so any code or mapping that finds them
	 * by name must use it as written.
	 */
	private String userNmae;
	private String personalSignature;
	private String phoneNumber;
	private String head_url;

	public ZZLXUserBean() {
		super();
	}

	public String getUserNmae() {
		return userNmae;
	}

	public void setUserNmae(String userNmae) {
		this.userNmae = userNmae;
	}

	public String getPersonalSignature() {
		return personalSignature;
	}

	public void setPersonalSignature(String personalSignature) {
		this.personalSignature = personalSignature;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getHead_url() {
		return head_url;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

	@Override
	public String toString() {
		return "ZZLXUserBean [userNmae=" + userNmae + ", personalSignature="
				+ personalSignature + ", phoneNumber=" + phoneNumber
				+ ", head_url=" + head_url + "]";
	}

}
