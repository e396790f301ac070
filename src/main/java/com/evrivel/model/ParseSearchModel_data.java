/*
 * One search hit: an integer id, the city and names, and its extra properties.
 */
package com.evrivel.model;

public class ParseSearchModel_data {
    public int id;
    public String city_name;
    public String first_name;
    public String name;

    public ParseServerDetialModel_Item_ExtraProperies extraProperies;
}
