/*
 * Wraps one nullable Integer theme id read from JSON, skipping unknown properties.
 */
package com.cyriza.gohome.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 主题
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThemeVo implements Serializable {
	private Integer themeId; // 主题id

	public Integer getThemeId() {
		return themeId;
	}
	public void setThemeId(Integer themeId) {
		this.themeId = themeId;
	}
}
