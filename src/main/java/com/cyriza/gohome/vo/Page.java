/*
 * Holds paging values: which page and how many entries per page. Both are set in the constructor.
 * pageSize has no setter, so only the page index can move afterwards.
 */
package com.cyriza.gohome.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 翻页：第几页，每页条数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Page implements Serializable {
	private int pageIndex;
	private int pageSize;

	public Page(int pageIndex, int pageSize) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public int getPageSize() {
		return pageSize;
	}
}
