/*
 * Holds one link target as the string href.
 */
package com.evrivel.model.DriverServiceBaseModel;

public class DriverServiceBaseModel_Self {
	public String href;

	@Override
	public String toString() {
		return "DriverServiceBaseModel_Self [href=" + href + "]";
	}
	
}
