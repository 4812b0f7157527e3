/*
 * Jackson fills the three added text fields through their setters and skips properties it does not
 * know rather than failing the read.
 */
package com.cyriza.gohome.vo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 农家乐信息：AgritainmentBaseInfor 加上美食、活动、设施。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BAgritainmentInfor extends AgritainmentBaseInfor {
	private String food; // 美食
	private String activity; // 活动
	private String infrastructure; // 设施

	public String getFood() {
		return food;
	}
	public void setFood(String food) {
		this.food = food;
	}
	public String getActivity() {
		return activity;
	}
	public void setActivity(String activity) {
		this.activity = activity;
	}
	public String getInfrastructure() {
		return infrastructure;
	}
	public void setInfrastructure(String infrastructure) {
		this.infrastructure = infrastructure;
	}
}
