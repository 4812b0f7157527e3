/*
 * Wraps one nullable Integer id for a sort option; an id missing from the JSON stays null.
 */
package com.cyriza.gohome.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 排序方式
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Order implements Serializable {
	private Integer orderId; // 排序id

	public Integer getOrderId() {
		return orderId;
	}
	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}
}
