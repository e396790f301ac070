/*
 * Response envelope with error and message text, a key, and a list of detail items.
 */
package com.evrivel.model;

import java.util.List;

public class ParseServerListDetialBaseModel {

	public String error;
	public String message;
	public List<ParseServerDetialModel_Item> data;
	public String zzapiskey;

	/**
	 * Leaves zzapiskey out; data prints through the list's own toString, or as "null".
	 */
	@Override
	public String toString() {
		return "ParseServerDetialBaseModel [error=" + error + ", message="
				+ message + ", data=" + data + "]";
	}



	
	
}
