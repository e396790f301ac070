/*
 * Package-private, so only classes in com.evrivel.task can build it. The constructor stores both
 * strings as given, null included.
 */
package com.evrivel.task;

/**
 * Password login body; the getters give the JSON keys user_mobile and password.
 */
class Password {
	String user_mobile;
	String password;
	public Password(String user_mobile, String password) {
		super();
		this.user_mobile = user_mobile;
		this.password = password;
	}
	public String getUser_mobile() {
		return user_mobile;
	}
	public String getPassword() {
		return password;
	}
}
