/*
 * One bookable service read from JSON, with unknown properties skipped. Every numeric field is
 * boxed, so missing ids, prices and counts read null. Only the discount flag is primitive and
 * defaults to false. Callers must null-check prices and maxNumber before doing arithmetic with
 * them.
 */
package com.cyriza.gohome.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 农家可预订的一项服务（Detail.services）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Service implements Serializable {
	private Integer serviceId;
	private String serviceName; // 服务名称
	private Double price; // 单价
	private Double preferentialPrice; // 优惠价
	/**
	 * Primitive, so an absent field reads false; the accessor names map it to the JSON property
	 * isPreferential.
	 */
	private boolean isPreferential; // 是否优惠
	private String introduction; // 介绍
	private Integer maxNumber; // 可预订数量

	public Integer getServiceId() {
		return serviceId;
	}
	public void setServiceId(Integer serviceId) {
		this.serviceId = serviceId;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public Double getPreferentialPrice() {
		return preferentialPrice;
	}
	public void setPreferentialPrice(Double preferentialPrice) {
		this.preferentialPrice = preferentialPrice;
	}
	public boolean getIsPreferential() {
		return isPreferential;
	}
	public void setIsPreferential(boolean isPreferential) {
		this.isPreferential = isPreferential;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public Integer getMaxNumber() {
		return maxNumber;
	}
	public void setMaxNumber(Integer maxNumber) {
		this.maxNumber = maxNumber;
	}
}
