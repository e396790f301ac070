/*
 * One entry of ParseModel's data: an integer id and its ZZLXDriverBean slides. toString throws if
 * slides is null.
 */
package com.evrivel.model;

import com.evrivel.bean.ZZLXDriverBean;

import java.util.List;

public class ParseModel_Item {
    public int id;
    public List<ZZLXDriverBean> slides;

    @Override
    public String toString() {
        return "ParseModel_Item [id=" + id + ", slides=" + slides.toString()
               + "]";
    }

}
