/*
 * success is a boxed Boolean, so a reply without it reads null rather than false, and unboxing it
 * directly would throw. Jackson leaves result as the generic form it read, such as a map, list,
 * string or number.
 */
package com.cyriza.gohome.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 服务器的统一应答：{success, result, errorInfor}。result 不定类型，由调用方再转换。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseModel implements Serializable {
	private Boolean success;
	private Object result;
	private String errorInfor;

	public Boolean getSuccess() {
		return success;
	}
	public void setSuccess(Boolean success) {
		this.success = success;
	}
	public Object getResult() {
		return result;
	}
	public void setResult(Object result) {
		this.result = result;
	}
	public String getErrorInfor() {
		return errorInfor;
	}
	public void setErrorInfor(String errorInfor) {
		this.errorInfor = errorInfor;
	}
}
