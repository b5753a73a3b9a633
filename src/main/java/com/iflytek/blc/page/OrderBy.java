/*
 * Holds one sort field with a direction and renders an array of them as the text of an SQL ORDER
 * BY list.
 */
package com.iflytek.blc.page;

public class OrderBy extends Condition {

	private OrderType orderType;

	protected OrderBy(String field, OrderType orderType) {
		this.field = field;
		this.orderType = orderType;
	}

	public static OrderBy asc(String field) {
		return new OrderBy(field, OrderType.ASC);
	}

	public static OrderBy desc(String field) {
		return new OrderBy(field, OrderType.DESC);
	}

	/**
	 * 转成 SQL 排序语句
	 */
	public static String asSQLOrders(OrderBy[] orderbys) {
		// A null array gives an empty string; an empty array does too, since the loop never runs.
		if (orderbys == null) {
			return "";
		}
		StringBuilder orderByStr = new StringBuilder();

		for (int i = 0; i < orderbys.length; i++) {
			if (i > 0) {
				orderByStr.append(" , ");
			}
			OrderBy orderby = orderbys[i];
			orderByStr.append(orderby.getField());
			// Any direction other than ASC, null included, is written as desc; {asc("a"),
			// desc("b")} gives "a asc  , b desc ".
			if (orderby.orderType == OrderType.ASC) {
				orderByStr.append(" asc ");
			}else{
				orderByStr.append(" desc ");
			}
		}

		return orderByStr.toString();
	}
}
