/*
 * Product details of one entry: thumbnail, title, name, counts, lock_schedule and two prices, all
 * kept as strings, plus an image list and extra properties.
 */
package com.evrivel.model.DriverServiceBaseModel;

import com.evrivel.model.ParseDriverModel_Image;

import java.util.List;

public class DriverServiceBaseModel_Product {
	public String thumbnail;
	public String title;
	public String name;
	public String sold_count;
	public String driver_count;
	public String lock_schedule;
	/**
	 * Images reuse ParseDriverModel_Image from the shared model package.
	 */
	public List<ParseDriverModel_Image> allImages;
	public DriverServiceBaseModel_ExtraProperies extraProperies;
	public String price;
	public String old_price;
	@Override
	public String toString() {
		// allImages is dereferenced here, so it must be non-null; extraProperies goes through
		// string concatenation, so a null one prints as "null".
		return "DriverServiceBaseModel_Product [thumbnail=" + thumbnail + ", title="
				+ title + ", name=" + name + ", sold_count=" + sold_count
				+ ", driver_count=" + driver_count + ", lock_schedule="
				+ lock_schedule + ", allImages=" + allImages.toString() + ", extraProperies="
				+ extraProperies + ", price=" + price + ", old_price="
				+ old_price + "]";
	}
	
}
