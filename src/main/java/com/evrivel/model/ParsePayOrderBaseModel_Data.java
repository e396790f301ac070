/*
 * Holds the payment event data and the server's cur_time string. toString throws if eventData is
 * null.
 */
package com.evrivel.model;

public class ParsePayOrderBaseModel_Data {
    public ParsePayOrderBaseModel_eventData eventData;
    public String cur_time;

    @Override
    public String toString() {
        return "ParsePayOrderBaseModel_Data [eventData=" + eventData.toString()
               + ", cur_time=" + cur_time + "]";
    }
}
