/*
 * Serializable holder that pairs a driver's links object, a nested type of DriverServiceBaseModel,
 * with an image URL.
 */
package com.evrivel.model;

import com.evrivel.model.DriverServiceBaseModel.DriverServiceBaseModel_Links;

import java.io.Serializable;

public class ParseServerDetialModel_Item_DriversOnIt implements Serializable{

	private static final long serialVersionUID = -5691486483948144467L;
	public DriverServiceBaseModel_Links _links;
	public String image_url;
	
	
}
