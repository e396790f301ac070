/*
 * One payment option offered for an order, with its id, display name and logo, all held as
 * strings.
 */
package com.evrivel.model;

public class ParsePayOrderBaseModel_paymentTypes {
    public String id;
    public String name;
    public String logo;

    @Override
    public String toString() {
        return "ParsePayOrderBaseModel_paymentTypes [id=" + id + ", name="
               + name + ", logo=" + logo + "]";
    }

}
