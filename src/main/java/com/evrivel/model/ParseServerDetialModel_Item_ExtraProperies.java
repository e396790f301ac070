/*
 * Holds optional extras for a service item, mostly as text, and is used by both the detail model
 * and the light list item.
 */
package com.evrivel.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ParseServerDetialModel_Item_ExtraProperies implements Serializable{

	private static final long serialVersionUID = -5773657483179898546L;
	
	public String price_description;
	public String other_description;
	public String service_description;
	/**
	 * Primitive, so when unset it reads as 0.
	 */
	public int need_pick_up;
	public String route_description;
	public String auther_user_id;
	public String refund_description;
	public String book_notice;
	public String price_from;
	public String tag_list;
	/**
	 * Declared as Object, so it can hold any shape; Java serialization still needs its runtime
	 * value to be Serializable.
	 */
	public Object driver_schdeule;
	
	public String brokerage;
	public String chufadidian;
	public ArrayList<String> mRealDriver_Schdeule;
	public String review_count;
	
}
