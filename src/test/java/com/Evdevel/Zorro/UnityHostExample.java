/*
 * Helpers that play the Unity game against ProjectZorroActivity, shared with
 * ProjectZorroActivityTest, plus run, which walks the game's whole sequence and prints each
 * result. Every call runs on a plain thread named game. call then drains the UI looper, so the
 * work the plugin posts there finishes before the next call. pick and awaitLog poll, because the
 * picker and the Facebook stub's requests finish on other threads.
 */
package com.Evdevel.Zorro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: plays the Unity game's part. Robolectric (Android's stand-in) launches
 * ProjectZorroActivity, and a thread of the game's own, with no Looper, calls the plug-in's static
 * methods as the game's script does. Run it as README.md says.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	/** Waits until done holds, checking every 10 ms at most the given number of times. */
	static void await(BooleanSupplier done, int times) throws InterruptedException {
		// At 500 tries this waits at most about 5 s; it gives up silently, so callers check the
		// condition again afterwards.
		for (int i = 0; i < times && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
	}

	/** Starts a call on a new game thread, which has no Looper. */
	static <T> FutureTask<T> start(Callable<T> call) {
		// The FutureTask keeps any exception the call throws; get then throws it wrapped in an
		// ExecutionException.
		FutureTask<T> task = new FutureTask<T>(call);
		new Thread(task, "game").start();
		return task;
	}

	/** Makes a call on a game thread, then runs on the UI thread the work that it posted. */
	static <T> T call(Callable<T> call) throws Exception {
		T result = start(call).get(10, TimeUnit.SECONDS);
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Waits up to 50 × 10 ms for posted work; a call that posts nothing costs the full 500 ms,
		// and idle then does nothing.
		await(() -> !main.isIdle(), 50);
		// Runs the queued UI work now, on this test thread, which Robolectric treats as the UI
		// thread.
		main.idle();
		return result;
	}

	/** Makes a call that returns nothing, as call does. */
	static void play(Runnable call) throws Exception {
		call(Executors.callable(call));
	}

	/** Plays the person at the picker: answers it with the image. */
	static String pick(Activity activity, FutureTask<String> launch, Uri image) throws Exception {
		// Also stops waiting once launch ends, as when it fails before opening a picker.
		await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null || launch.isDone(), 500);
		IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		if (picker != null) {
			System.out.println("picker: " + picker.intent + ", request code " + picker.requestCode);
			// The result goes to the activity's onActivityResult with the request code the picker
			// was started with.
			shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
		}
		return launch.get(10, TimeUnit.SECONDS);
	}

	/** Waits for the first line logged under the tag. */
	static String awaitLog(String tag) throws InterruptedException {
		await(() -> !ShadowLog.getLogsForTag(tag).isEmpty(), 500);
		// After 5 s with nothing logged this returns null; later lines under the same tag are
		// ignored.
		return ShadowLog.getLogsForTag(tag).isEmpty() ? null : ShadowLog.getLogsForTag(tag).get(0).msg;
	}

	/**
	 * Uses the path in the image property if one is set; otherwise it writes a new 8 × 8 PNG to a
	 * temp file on each call.
	 */
	static Uri image() throws Exception {
		String path = System.getProperty("image", "");
		if (path.isEmpty()) {
			File file = File.createTempFile("picked", ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			path = file.getPath();
		}
		return Uri.fromFile(new File(path));
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(ProjectZorroActivity.class).setup().get();
		String appId = System.getProperty("appId", "123456789");
		String message = System.getProperty("message", "Hello from the game");

		play(() -> ProjectZorroActivity.Init(activity, appId));
		System.out.println("GetStatus: " + call(ProjectZorroActivity::GetStatus));
		play(ProjectZorroActivity::Login);
		System.out.println("GetStatus: " + call(ProjectZorroActivity::GetStatus));
		play(() -> ProjectZorroActivity.Post(message));
		System.out.println("TestLaunchIntent: " + pick(activity, start(ProjectZorroActivity::TestLaunchIntent), image()));
		// Waits for the upload's answer, logged under error, before Logout.
		awaitLog("error");
		play(ProjectZorroActivity::Logout);
		System.out.println("GetStatus: " + call(ProjectZorroActivity::GetStatus));
	}
}
