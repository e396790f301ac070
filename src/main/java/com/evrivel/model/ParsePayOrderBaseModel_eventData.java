package com.evrivel.model;

import java.util.List;

/**
 * Groups the order, the item, a paymentContent string and the payment types on offer.
 */
public class ParsePayOrderBaseModel_eventData {
    public ParsePayOrderBaseModel_order order;
    public ParsePayOrderBaseModel_item item;
    public String paymentContent;
    public List<ParsePayOrderBaseModel_paymentTypes> paymentTypes;

    @Override
    public String toString() {
        // Leaves out paymentContent and paymentTypes. item has no toString of its own, so it
        // prints as its class name and hash.
        return "ParsePayOrderBaseModel_eventData [order=" + order.toString()
               + ", item=" + item.toString() + "]";
    }

}
