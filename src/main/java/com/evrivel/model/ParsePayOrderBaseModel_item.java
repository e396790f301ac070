/*
 * One booked item: its service, remark, total price and passenger count, with every value except
 * the service kept as a string.
 */
package com.evrivel.model;

public class ParsePayOrderBaseModel_item {
    public ParsePayOrderBaseModel_service service;
    public String remark;
    public String total_price;
    public String passenger_number;

}
