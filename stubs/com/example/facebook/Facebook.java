package com.example.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Facebook (a sign-in service, not rebuilt): the login and request
 * dialogs ask the player here, and request() plays the Graph server's part for what the project
 * asks, keeping its accounts in this process.
 */
public class Facebook {
	private static final long EXPIRES_IN = 5184000;
	private static final Map<String, JSONObject> accounts = new ConcurrentHashMap<String, JSONObject>();
	private static final AtomicLong lastId = new AtomicLong();

	private final String appId;
	private String accessToken;
	private long accessExpires;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	/** What the player's answer to a dialog gives its listener. */
	private interface Answer {
		Bundle of(String text);
	}

	public Facebook(String appId) {
		this.appId = appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/** The login dialog: the name typed is the account's, and the session gets a new token. */
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		// Unlike the SDK, which logs in through Facebook's web dialog or app, this asks for a name
		// in an AlertDialog and makes up a token for it.
		ask(activity, "Log in to app " + appId, "Log in", listener, name -> {
			accessToken = UUID.randomUUID().toString();
			accessExpires = System.currentTimeMillis() + EXPIRES_IN * 1000;
			accounts.put(accessToken, new JSONObject(Map.of("id", String.valueOf(lastId.incrementAndGet()), "name", name)));
			Bundle values = new Bundle();
			values.putString("access_token", accessToken);
			values.putString("expires_in", String.valueOf(EXPIRES_IN));
			return values;
		});
	}

	/** The apprequests dialog: the friends typed, comma-separated, get the request. */
	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		ask(context, parameters.getString("message"), "Send", listener, friends -> {
			Bundle values = new Bundle();
			values.putString("request", String.valueOf(lastId.incrementAndGet()));
			String[] to = friends.split(",");
			for (int i = 0; i < to.length; i++) {
				values.putString("to[" + i + "]", to[i].trim());
			}
			return values;
		});
	}

	private static void ask(Context context, String title, String button, DialogListener listener, Answer answer) {
		EditText field = new EditText(context);
		new AlertDialog.Builder(context).setTitle(title).setView(field)
				.setPositiveButton(button, (d, which) -> listener.onComplete(answer.of(field.getText().toString())))
				.setNegativeButton("Cancel", (d, which) -> listener.onCancel())
				.setOnCancelListener(d -> listener.onCancel())
				.show();
	}

	public String request(String path) throws MalformedURLException, IOException {
		return request(path, new Bundle(), "GET");
	}

	/** The Graph server's part: "me", and a POST to "me/photos"; "false" for anything else. */
	public String request(String path, Bundle parameters, String method) throws MalformedURLException, IOException {
		// Unlike the SDK, which sends the call over HTTP to the Graph API, this answers from an
		// in-process map of accounts, and an unknown token gives "false".
		JSONObject account = accounts.get(String.valueOf(accessToken));
		if (account == null) {
			return "false";
		}
		if (path.equals("me")) {
			return account.toString();
		}
		if (path.equals("me/photos") && method.equals("POST")) {
			String id = String.valueOf(lastId.incrementAndGet());
			Log.i("Facebook", "photo " + id + " posted: " + parameters.getString("message")
					+ ", " + parameters.getByteArray("source").length + " bytes");
			return "{\"id\":\"" + id + "\"}";
		}
		return "false";
	}
}
