package com.example.facebook;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Facebook SDK's Util (a sign-in service, not rebuilt). */
public final class Util {
	private Util() {
	}

	/** The JSONObject of a Graph answer; "false", what the Graph gives for what it won't, is no object. */
	public static JSONObject parseJson(String response) throws JSONException {
		// Here "false" throws JSONException; the SDK's parseJson throws FacebookError for it
		// instead.
		return new JSONObject(response);
	}
}
