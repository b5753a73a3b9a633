/*
 * Stores and returns the Orderable sort array as given, without copying or checking it.
 */
package com.iflytek.blc.page;

public class SimpleOrderable implements Orderable {

	private OrderBy[] orderBys;

	@Override
	public OrderBy[] getOrderBys() {
		return orderBys;
	}

	@Override
	public void setOrderBys(OrderBy[] orderBys) {
		this.orderBys = orderBys;
	}
}
