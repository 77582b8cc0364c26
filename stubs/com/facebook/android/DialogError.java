package com.facebook.android;

/** Stand-in for the SDK's error of the sign-in dialog. */
public class DialogError extends Exception {
	public DialogError(String message) {
		super(message);
	}
}
