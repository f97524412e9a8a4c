package com.example.facebook;

/** Stand-in for the Facebook SDK's FacebookError (a sign-in service, not rebuilt): an error that Facebook answered. */
public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
