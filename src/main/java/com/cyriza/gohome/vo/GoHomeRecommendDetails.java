/*
 * Pairs a text description with a picture string; Jackson maps the keys desc and picture through
 * the accessors and skips any others.
 */
package com.cyriza.gohome.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 推荐详情的一段：图片和文字
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoHomeRecommendDetails implements Serializable {
	private String desc;
	private String picture;

	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
}
