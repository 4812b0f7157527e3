/*
 * Holds a located place: province, city and district names plus coordinates. The coordinates are
 * boxed Doubles, so they read null until set instead of 0.0. Callers must check them before
 * unboxing.
 */
package com.cyriza.gohome.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 用户当前位置（定位结果），经Gson缓存。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Distance implements Serializable {
	private String province;
	private String city;
	private String district;
	private Double latitude; // 纬度
	private Double longitude; // 经度

	public void setProvince(String province) {
		this.province = province;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public Double getLatitude() {
		return latitude;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public Double getLongitude() {
		return longitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
}
