/*
 * Wraps a ZZLXNameAndSing under a single member named fields.
 */
package com.evrivel.task;

import com.evrivel.bean.ZZLXNameAndSing;

class NameAndSignFile {
	ZZLXNameAndSing fields;

	public NameAndSignFile(ZZLXNameAndSing fields) {
		super();
		this.fields = fields;
	}
	
}
