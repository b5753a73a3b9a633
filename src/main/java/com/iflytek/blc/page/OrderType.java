/*
 * Two sort directions: ASC ascending and DESC descending, as in SQL.
 */
package com.iflytek.blc.page;

public enum OrderType {
	ASC, DESC
}
