/*
 * Plain holder pairing an id with a list of driver beans.
 */
package com.evrivel.util;

import com.evrivel.bean.ZZLXDriverBean;

import java.util.List;

public class parsemode2 {
	public int id;
	public List<ZZLXDriverBean> bean;
}
