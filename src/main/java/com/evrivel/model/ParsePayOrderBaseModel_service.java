/*
 * The service attached to a payment item, carrying only first_name.
 */
package com.evrivel.model;

public class ParsePayOrderBaseModel_service {
    public String first_name;
}
