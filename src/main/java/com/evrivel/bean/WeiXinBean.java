/*
 * Holds an OAuth2 access token with its openid as a plain mutable pair; the constructor sets both
 * and each setter replaces one value without checking it.
 */
package com.evrivel.bean;

public class WeiXinBean {
	private String oauth2_access_token;
	private String openid;

	public WeiXinBean(String oauth2_access_token, String openid) {
		super();
		this.oauth2_access_token = oauth2_access_token;
		this.openid = openid;
	}

	public String getOauth2_access_token() {
		return oauth2_access_token;
	}

	public void setOauth2_access_token(String oauth2_access_token) {
		this.oauth2_access_token = oauth2_access_token;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

}
