/*
 * Holds the orders of an order-list response. toString concatenates the list, so a null list
 * prints as "null".
 */
package com.evrivel.model;

import java.io.Serializable;
import java.util.List;

public class ParseOrderListBase_Data implements Serializable {

    private static final long serialVersionUID = -1147723624438805087L;
    public List<ParseOrderListBase_Order> orders;

    @Override
    public String toString() {
        return "ParseOrderListBase_Data [orders=" + orders + "]";
    }

}
