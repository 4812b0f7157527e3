/*
 * Groups tags under one type id and description. tags is read from a JSON array and is null when
 * the key is absent. The getter returns the same array, so changes made through it show up in this
 * object.
 */
package com.cyriza.gohome.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 标签类型（人数、距离、关系、活动、其他）及其标签
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TagType implements Serializable {
	private Integer tagTypeId;
	private String desc;
	private Tag[] tags;

	public Integer getTagTypeId() {
		return tagTypeId;
	}
	public void setTagTypeId(Integer tagTypeId) {
		this.tagTypeId = tagTypeId;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public Tag[] getTags() {
		return tags;
	}
	public void setTags(Tag[] tags) {
		this.tags = tags;
	}
}
