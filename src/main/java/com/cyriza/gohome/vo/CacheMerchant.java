/*
 * A Serializable type without fields; any JSON read into it keeps nothing.
 */
package com.cyriza.gohome.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CacheMerchant implements Serializable {
}
