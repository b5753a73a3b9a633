package com.iflytek.blc.page;

/**
 * A query condition on one field.
 */
public class Condition {

	protected String field;

	public String getField() {
		return field;
	}
}
