package com.facebook.android;

/** Stand-in for the SDK's error from the sign-in service or the Graph server. */
public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
