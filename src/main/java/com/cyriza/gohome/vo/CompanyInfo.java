/*
 * Holds one phone-number string read by Jackson; other properties in the reply are skipped, and
 * being Serializable it can be put into a Bundle.
 */
package com.cyriza.gohome.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CompanyInfo implements Serializable {
	private String companyPhone; // 公司电话

	public String getCompanyPhone() {
		return companyPhone;
	}
	public void setCompanyPhone(String companyPhone) {
		this.companyPhone = companyPhone;
	}
}
