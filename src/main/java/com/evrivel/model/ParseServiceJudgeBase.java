/*
 * Response envelope whose data is a list of review records, along with error, message, key and
 * access token.
 */
package com.evrivel.model;

import java.util.List;

public class ParseServiceJudgeBase {

	public String error;
	public String message;
	public String zzapiskey;
	public String access_token;
	public List<ParseServiceJudgeBase_Data> data;
	
}
