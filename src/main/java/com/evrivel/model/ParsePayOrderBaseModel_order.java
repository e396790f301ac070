/*
 * Summary of the order being paid. toString omits remainingTime and hash, and it throws if
 * customer is null.
 */
package com.evrivel.model;

public class ParsePayOrderBaseModel_order {
    public String start_date;
    public ParsePayOrderBaseModel_customer customer;
    public String total_price;
    public String remainingTime;
    public String hash;

    @Override
    public String toString() {
        return "ParsePayOrderBaseModel_order [start_date=" + start_date
               + ", customer=" + customer.toString() + ", total_price="
               + total_price + "]";
    }
}
