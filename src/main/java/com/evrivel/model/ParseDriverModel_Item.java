/*
 * Serializable profile of one driver. Every value, including ages, counts and rates, is kept as a
 * string.
 */
package com.evrivel.model;

import java.io.Serializable;

public class ParseDriverModel_Item implements Serializable {

    /**
     * Fixed so that instances serialized earlier still deserialize after fields are added. Change
     * it only when old serialized data must be rejected.
     */
    private static final long serialVersionUID = 777720087111403883L;

    public String driving_year;

    public String car_type;

    public String car_year;

    public String sales;

    public String _policy_url;

    public String _driving_license_url;

    public String _driver_license_url;

    public String self_introduction;

    public String age;

    public String star_level;

    public String story;

    public String review_count;

    public String good_rate;

    public String nation;

    public ParseDriverModel_Item() {
    }

    /**
     * Leaves out self_introduction, review_count and good_rate, so those three fields never appear
     * in log output.
     */
    @Override
    public String toString() {
        return "ParseDriverModel_Item [driving_year=" + driving_year
               + ", car_type=" + car_type + ", car_year=" + car_year
               + ", sales=" + sales + ", _policy_url=" + _policy_url
               + ", _driving_license_url=" + _driving_license_url
               + ", _driver_license_url=" + _driver_license_url + ", age="
               + age + ", star_level=" + star_level + ", story=" + story
               + ", nation=" + nation + "]";
    }

}
