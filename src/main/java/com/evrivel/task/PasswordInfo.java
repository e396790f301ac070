/*
 * Request body for setting a password: mobile number, new password and verification code.
 * JSON.toJSONString reads its getters, so the body keys are user_mobile, new_password and
 * verification_code.
 */
package com.evrivel.task;

class PasswordInfo {
	private String user_mobile;
	private String new_password;
	private String verification_code;
	
	public PasswordInfo(String user_mobile, String new_password,
			String verification_code) {
		super();
		this.user_mobile = user_mobile;
		this.new_password = new_password;
		this.verification_code = verification_code;
	}

	public String getUser_mobile() {
		return user_mobile;
	}

	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}

	public String getNew_password() {
		return new_password;
	}

	public void setNew_password(String new_password) {
		this.new_password = new_password;
	}

	public String getVerification_code() {
		return verification_code;
	}

	public void setVerification_code(String verification_code) {
		this.verification_code = verification_code;
	}
	
}
