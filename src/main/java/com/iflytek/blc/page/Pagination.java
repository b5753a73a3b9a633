package com.iflytek.blc.page;

import java.util.List;

/**
 * One page of a query: pageNo counts from 1.
 */
public class Pagination<T> {

	private int pageNo;

	private int pageSize;

	private int totalCount;

	private List<T> list;

	public Pagination(int pageNo, int pageSize, int totalCount) {
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.totalCount = totalCount;
	}

	public Pagination(int pageNo, int pageSize, int totalCount, List<T> list) {
		this(pageNo, pageSize, totalCount);
		this.list = list;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

	/**
	 * Offset of the page's first row; page 2 of size 10 starts at 10.
	 */
	public int getFirstResult() {
		return (pageNo - 1) * pageSize;
	}
}
