/*
 * User info response envelope with error, message, key, access token and a single data record.
 */
package com.evrivel.model;

public class ParserUserInfoBase {

	public String error;
	public String message;
	public String zzapiskey;
	public String access_token;
	public ParserUserInfoBase_Data data;

	
	/**
	 * Prints every field; data is shown through its own toString, or as "null".
	 */
	@Override
	public String toString() {
		return "ParserUserInfoBase [error=" + error + ", message=" + message
				+ ", zzapiskey=" + zzapiskey + ", access_token=" + access_token
				+ ", data=" + data + "]";
	}
}
