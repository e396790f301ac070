/*
 * Serializable record of one order, shared by the order-list and order-detail responses. Nearly
 * every value, including ids, dates, prices and counts, is kept as a string, so callers must parse
 * numbers themselves. The exceptions are manager_id and the three permission flags. items holds
 * the order's lines as ParseServerDetialModel_Item records.
 */
package com.evrivel.model;

import java.io.Serializable;
import java.util.List;

public class ParseOrderListBase_Order implements Serializable {

    private static final long serialVersionUID = -6260170529289144877L;
    public String id;
    public String user_id;
    public List<ParseServerDetialModel_Item> items;
    /**
     * Unlike the other ids, this is an int, so if it is never set it reads as 0 rather than null.
     */
    public int manager_id;
    public String start_date;
    public String update_date;
    public String create_date;
    public String destination;
    public String pickup;
    public String flight_no;
    public String service_end_date;
    public String commented;
    public String days;
    public String refund;
    public String brokerage;
    public String title;
    public String cart_forming_time;
    public String order_stage_id;
    public String payment_type_id;
    public String assigned_id;
    public String tax_id;
    public String external_id;
    public String items_count;
    public String total_price;
    public String total_payed;
    public String hash;
    public String is_deleted;
    public String temporary;
    public String show_price_changed_notification;
    public String customer_id;
    public String contragent_id;
    public String in_cart;
    public String recommended_id;
    public String order_no;
    public String codeid;
    /**
     * canCancel, canPay and canComment are primitive booleans, so any flag left unset stays false.
     * Code that reads them cannot tell an absent flag from a false one.
     */
    public boolean canCancel;
    public boolean canPay;
    public boolean canComment;
    /**
     * Held as text, so callers must convert it before doing any countdown arithmetic.
     */
    public String remainingTime;

    @Override
    public String toString() {
        // Prints every field, with items last. Everything is joined by concatenation, so null
        // fields print as "null" and never throw.
        return "ParseOrderListBase_Order [id=" + id + ", user_id=" + user_id
               + ", manager_id=" + manager_id + ", start_date=" + start_date
               + ", update_date=" + update_date + ", create_date="
               + create_date + ", destination=" + destination + ", pickup="
               + pickup + ", flight_no=" + flight_no + ", service_end_date="
               + service_end_date + ", commented=" + commented + ", days="
               + days + ", refund=" + refund + ", brokerage=" + brokerage
               + ", title=" + title + ", cart_forming_time="
               + cart_forming_time + ", order_stage_id=" + order_stage_id
               + ", payment_type_id=" + payment_type_id + ", assigned_id="
               + assigned_id + ", tax_id=" + tax_id + ", external_id="
               + external_id + ", items_count=" + items_count
               + ", total_price=" + total_price + ", total_payed="
               + total_payed + ", hash=" + hash + ", is_deleted="
               + is_deleted + ", temporary=" + temporary
               + ", show_price_changed_notification="
               + show_price_changed_notification + ", customer_id="
               + customer_id + ", contragent_id=" + contragent_id
               + ", in_cart=" + in_cart + ", recommended_id=" + recommended_id
               + ", order_no=" + order_no + ", codeid=" + codeid
               + ", canCancel=" + canCancel + ", canPay=" + canPay
               + ", canComment=" + canComment + ", remainingTime="
               + remainingTime + ", items=" + items + "]";
    }

}
