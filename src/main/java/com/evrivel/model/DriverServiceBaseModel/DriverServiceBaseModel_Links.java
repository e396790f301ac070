/*
 * Wraps the self link of a service; toString prints it through the link's own toString.
 */
package com.evrivel.model.DriverServiceBaseModel;

public class DriverServiceBaseModel_Links {
	public DriverServiceBaseModel_Self self;

	@Override
	public String toString() {
		return "DriverServiceBaseModel_Links [self=" + self + "]";
	}
	
}
