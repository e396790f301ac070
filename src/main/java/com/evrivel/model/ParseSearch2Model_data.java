/*
 * Groups the search products found for the city named in city_name.
 */
package com.evrivel.model;

import java.util.List;

public class ParseSearch2Model_data {
    public String city_name;
    public List<ParseSearchModel_data> products;
}
