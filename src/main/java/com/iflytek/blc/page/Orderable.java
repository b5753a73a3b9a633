/*
 * Holds an array of OrderBy sort keys, read and replaced whole.
 */
package com.iflytek.blc.page;

public interface Orderable {

	OrderBy[] getOrderBys();

	void setOrderBys(OrderBy[] orderBys);
}
