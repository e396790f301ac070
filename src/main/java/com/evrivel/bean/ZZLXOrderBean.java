/*
 * Collects one order's values as mutable fields, from orderDay and service_id through destination
 * and flight_no. It is Serializable with a fixed serialVersionUID, and apart from product_id every
 * value is a String that this class neither parses nor validates.
 */
package com.evrivel.bean;

import java.io.Serializable;

public class ZZLXOrderBean implements Serializable {

	/**
	 * Fixed so that instances serialized earlier still deserialize after compatible edits;
	 * changing it makes them unreadable.
	 */
	private static final long serialVersionUID = 4914438835916005192L;
	private String orderDay;
	private String service_id;
	private String beizhu;
	private String order_num;
	private String self_name;
	private String self_phoneNum;
	private String check_num;
	/**
	 * The only int field, so the no-argument constructor leaves it at 0 while all the strings
	 * start as null.
	 */
	private int product_id;
	private String address;
	private String quantity;// 冗余
	private String destination;// 目的地
	private String flight_no;// 航班号

	/**
	 * Parameter order differs from field order: destination and flight_no come before quantity,
	 * which is last, and all three are Strings, so a swapped call still compiles.
	 */
	public ZZLXOrderBean(String orderDay, String service_id, String beizhu,
			String order_num, String self_name, String self_phoneNum,
			String check_num, int product_id, String address,
			String destination, String flight_no,String quantity) {
		super();
		this.orderDay = orderDay;
		this.service_id = service_id;
		this.beizhu = beizhu;
		this.order_num = order_num;
		this.self_name = self_name;
		this.self_phoneNum = self_phoneNum;
		this.check_num = check_num;
		this.product_id = product_id;
		this.address = address;
		this.destination = destination;
		this.flight_no = flight_no;
		this.quantity = quantity;
	}

	public String getFlight_no() {
		return flight_no;
	}

	public void setFlight_no(String flight_no) {
		this.flight_no = flight_no;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getOrderDay() {
		return orderDay;
	}

	public void setOrderDay(String orderDay) {
		this.orderDay = orderDay;
	}

	public String getService_id() {
		return service_id;
	}

	public void setService_id(String service_id) {
		this.service_id = service_id;
	}

	public String getBeizhu() {
		return beizhu;
	}

	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public String getSelf_name() {
		return self_name;
	}

	public void setSelf_name(String self_name) {
		this.self_name = self_name;
	}

	public String getSelf_phoneNum() {
		return self_phoneNum;
	}

	public void setSelf_phoneNum(String self_phoneNum) {
		this.self_phoneNum = self_phoneNum;
	}

	public String getCheck_num() {
		return check_num;
	}

	public void setCheck_num(String check_num) {
		this.check_num = check_num;
	}

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	/**
	 * Leaves all fields unset, for filling through the setters.
	 */
	public ZZLXOrderBean() {
		super();
	}

	/**
	 * The text covers ten fields and leaves out destination and flight_no.
	 */
	@Override
	public String toString() {
		return "ZZLXOrderBean [orderDay=" + orderDay + ", service_id="
				+ service_id + ", beizhu=" + beizhu + ", order_num="
				+ order_num + ", self_name=" + self_name + ", self_phoneNum="
				+ self_phoneNum + ", check_num=" + check_num + ", product_id="
				+ product_id + ", address=" + address + ", quantity=" + quantity
				+ "]";
	}

}
