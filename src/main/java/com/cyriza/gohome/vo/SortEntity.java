package com.cyriza.gohome.vo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class SortEntity {
	private Sort sort;//当前页面排序方式
	private int pageIndex ;// 页数
	/**
	 * Follows the Sort the constructor got, so changeSort() always gives the other order.
	 */
	private boolean isAsc = true;//记录 当前排序样式
	private int order_id = -1;
	private Map<String, List<BAgritainmentInfor>> sort_Data = new HashMap<String, List<BAgritainmentInfor>>();
	/**构造方法
	 * 初始化 sort 的值 （参数）
	 * @param method 升 降序 sort
	 */
	public SortEntity(Sort method) {
		this.sort = method;
		this.isAsc = method == Sort.asc;
	}
	/**
	 * Throws NullPointerException if constructed with null.
	 */
	public String getSort() {
		return sort.toString();
	}

	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public Map<String, List<BAgritainmentInfor>> getSort_Data() {
		return sort_Data;
	}

	public void setSort_Data(Map<String, List<BAgritainmentInfor>> sort_Data) {
		this.sort_Data = sort_Data;
	}

	public void changeSort() {
		this.isAsc = !isAsc;
		this.sort = isAsc ? Sort.asc : Sort.desc;
	}
}
