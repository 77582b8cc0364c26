package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for Facebook's sign-in service and its Graph server, which can't be had here. Sign-in
 * grants a token for any non-empty app ID; the Graph server accepts posts and answers their ids.
 */
public class Facebook {
	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private final String appId;
	private volatile String accessToken;
	private int posts;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}

	/**
	 * Unlike the SDK, which opens a sign-in dialog, this stub gives any non-empty app ID a random
	 * token and calls the listener at once on the caller's thread.
	 */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		if (appId == null || appId.isEmpty()) {
			listener.onFacebookError(new FacebookError("no app ID"));
			return;
		}
		accessToken = UUID.randomUUID().toString();
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	/** A null graph path is the old REST endpoint, named by the parameter "method". */
	public synchronized String request(String graphPath, Bundle params, String httpMethod) {
		if (!isSessionValid()) {
			throw new FacebookError("no valid session");
		}
		StringBuilder line = new StringBuilder(httpMethod + " " + (graphPath == null ? "restserver" : graphPath));
		for (String key : params.keySet()) {
			Object value = params.get(key);
			line.append(' ').append(key).append('=')
					.append(value instanceof byte[] ? ((byte[]) value).length + " bytes" : value);
		}
		Log.d("Facebook", line.toString());
		return "{\"id\":\"" + ++posts + "\"}";
	}
}
