/*
 * Holds one booked service line of an order: ids, order number, quantity, unit price and name. The
 * fields are primitives, so any missing from the JSON stay 0 or 0.0. Jackson fills them through
 * the setters and skips unknown keys. price is a float and keeps only about seven significant
 * digits.
 */
package com.cyriza.gohome.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 订单里预订的一项服务
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPredetermineServiceInfor implements Serializable {
	private int predetermineServiceId;
	private int serviceId;
	private String orderNo;
	private int predeterminedNumber; // 预订数量
	private float price; // 单价
	private String serviceName;

	public void setPredetermineServiceId(int predetermineServiceId) {
		this.predetermineServiceId = predetermineServiceId;
	}
	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setPredeterminedNumber(int predeterminedNumber) {
		this.predeterminedNumber = predeterminedNumber;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
}
