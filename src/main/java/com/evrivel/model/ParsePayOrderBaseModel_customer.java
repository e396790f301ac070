/*
 * Customer name and phone attached to a payment order and printed by the order's toString.
 */
package com.evrivel.model;

public class ParsePayOrderBaseModel_customer {
    public String first_name;
    public String phone;

    @Override
    public String toString() {
        return "ParsePayOrderBaseModel_customer [first_name=" + first_name
               + ", phone=" + phone + "]";
    }
}
