/*
 * One entry of the reply list, pairing a product id with its service links and its product
 * details.
 */
package com.evrivel.model.DriverServiceBaseModel;

import java.io.Serializable;

public class DriverServiceBaseModel_Data implements Serializable {
	public  String product_id;
	public DriverServiceBaseModel_Service service;
	public DriverServiceBaseModel_Product product;
	@Override
	public String toString() {
		// Both service and product are dereferenced here, so each must be set before this text is
		// built.
		return "DriverServiceBaseModel_Data [product_id=" + product_id
				+ ", service=" + service.toString() + ", product=" + product.toString()
				+ "]";
	}
	
}
