/*
 * Service part of an entry; its only content is the _links object holding the self link.
 */
package com.evrivel.model.DriverServiceBaseModel;

public class DriverServiceBaseModel_Service {
	public DriverServiceBaseModel_Links _links;

	@Override
	public String toString() {
		return "DriverServiceBaseModel_Service [_links=" + _links + "]";
	}
	
}
