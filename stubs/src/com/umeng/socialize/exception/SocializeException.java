/* Stand-in for Umeng social's SocializeException: a sign-in error. */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

	public SocializeException(String message) {
		super(message);
	}
}
