/*
 * One title-and-content text pair read from JSON by Jackson; properties other than these two are
 * skipped.
 */
package com.cyriza.gohome.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 农家介绍的一条：标题和内容
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EditorAgritainment implements Serializable {
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
