/*
 * Wraps the single order of a detail response, using the same ParseOrderListBase_Order type as the
 * order list.
 */
package com.evrivel.model;

import java.io.Serializable;

public class ParseOrderDetialBase_Data implements Serializable {

    private static final long serialVersionUID = -1147723624438805087L;
    public ParseOrderListBase_Order order;

    @Override
    public String toString() {
        return "ParseOrderListBase_Data [orders=" + order + "]";
    }

}
