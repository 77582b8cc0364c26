package com.flurry.android;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Flurry analytics agent, with only what FlurryInitTask calls. */
public final class FlurryAgent {
	/** Whether the first-time set-up has run. */
	boolean u_2;

	static void access$1100(FlurryAgent agent, Context context) {
		agent.u_2 = true;
		Log.d("FlurryAgent", "set up");
	}

	static void access$1700(FlurryAgent agent, Context context, boolean flag) {
		Log.d("FlurryAgent", "session started, flag " + flag);
	}
}
