/*
 * Holds one reply: an error code, a key, a message and the list of product entries it carries.
 */
package com.evrivel.model.DriverServiceBaseModel;

import java.util.List;

public class DriverServiceBaseModel {
	public int error;
	public String zzapiskey;
	public String message;
	public List<DriverServiceBaseModel_Data> data;
	@Override
	public String toString() {
		// zzapiskey is left out of this text, and data is dereferenced, so data must be non-null
		// before this is called.
		return "DriverServiceBaseModel [error=" + error + ", message="
				+ message + ", data=" + data.toString() + "]";
	}
	
}
