/*
 * Request body for a code login, holding the mobile number and verification code; fastjson reads
 * the getters, giving the keys user_mobile and verification_code.
 */
package com.evrivel.task;

class SmsLoginBean {
	String user_mobile;
	String verification_code;
	public SmsLoginBean(String user_mobile, String verification_code) {
		super();
		this.user_mobile = user_mobile;
		this.verification_code = verification_code;
	}
	public String getUser_mobile() {
		return user_mobile;
	}
	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}
	public String getVerification_code() {
		return verification_code;
	}
	public void setVerification_code(String verification_code) {
		this.verification_code = verification_code;
	}
	
}
