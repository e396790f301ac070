/*
 * Extra product properties, all kept as strings as they arrive: chufadidian, price_from and
 * review_count.
 */
package com.evrivel.model.DriverServiceBaseModel;

public class DriverServiceBaseModel_ExtraProperies {
	public String chufadidian;
	public String price_from;
	public String review_count;
	@Override
	public String toString() {
		return "DriverServiceBaseModel_ExtraProperies [chufadidian=" + chufadidian
				+ ", price_from=" + price_from + ", review_count="
				+ review_count + "]";
	}
	
}
