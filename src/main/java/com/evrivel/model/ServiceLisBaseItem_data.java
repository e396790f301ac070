/*
 * Light item with title, thumbnail and name, plus the same extras type the detail model uses.
 */
package com.evrivel.model;

public class ServiceLisBaseItem_data {
	public String title;
	public String thumbnail;
	public String name;
	public ParseServerDetialModel_Item_ExtraProperies extraProperies;
}
