package com.example.facebook;

/** Stand-in for the Facebook SDK's DialogError (a sign-in service, not rebuilt): a dialog that failed. */
public class DialogError extends Throwable {
	public DialogError(String message) {
		super(message);
	}
}
