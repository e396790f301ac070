/*
 * Response envelope with error, message, key and access token, and no data payload.
 */
package com.evrivel.model;

public class WeiXinResponseBean {

	public String error;
	public String message;
	public String zzapiskey;
	public String access_token;

	/**
	 * Prints all four fields, the key and token included.
	 */
	@Override
	public String toString() {
		return "WeiXinResponseBean [error=" + error + ", message=" + message
				+ ", zzapiskey=" + zzapiskey + ", access_token=" + access_token
				+ "]";
	}

	
}
