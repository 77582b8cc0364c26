/*
 * Robolectric tests that call ProjectZorroActivity's static entry points from a looperless game
 * thread, through the UnityHostExample helpers. Each test starts from a new activity with the
 * static fields cleared and usually signs in. It then checks return values, the static Facebook
 * objects and the lines caught by ShadowLog. The Facebook stub logs each request under Facebook
 * and answers {"id":n}, counting per object, so a test's first upload answers id 1.
 */
package com.Evdevel.Zorro;

import static com.Evdevel.Zorro.UnityHostExample.awaitLog;
import static com.Evdevel.Zorro.UnityHostExample.call;
import static com.Evdevel.Zorro.UnityHostExample.image;
import static com.Evdevel.Zorro.UnityHostExample.pick;
import static com.Evdevel.Zorro.UnityHostExample.play;
import static com.Evdevel.Zorro.UnityHostExample.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.android.Facebook;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ProjectZorroActivityTest {
	ProjectZorroActivity activity;

	@Before
	public void launch() {
		// These fields are static and outlive a single test; without clearing them, a test would
		// see the previous test's activity and Facebook objects.
		ProjectZorroActivity.curActivity = null;
		ProjectZorroActivity.faceBookClass = null;
		ProjectZorroActivity.faceBookPluginInstance = null;
		activity = Robolectric.buildActivity(ProjectZorroActivity.class).setup().get();
	}

	/**
	 * Each step is played so the UI-thread work it posts runs before the next step; Login needs
	 * what Init set up.
	 */
	void signIn(String appId) throws Exception {
		play(() -> ProjectZorroActivity.Init(activity, appId));
		play(ProjectZorroActivity::Login);
	}

	@Test
	public void initMakesFacebookAtOnceAndThePluginOnTheUiThread() throws Exception {
		assertEquals("com.evdevel.Register", activity.getPackageName());
		// This call is started without idling the UI thread. The Facebook object with app ID 42
		// exists when Init returns, while curActivity stays null until the posted work runs.
		start(Executors.callable(() -> ProjectZorroActivity.Init(activity, "42"))).get(10, TimeUnit.SECONDS);
		assertEquals("42", ProjectZorroActivity.faceBookClass.getAppId());
		assertNull(ProjectZorroActivity.curActivity);
		// Idled this time, so curActivity is set and the plugin holds the same Facebook object as
		// faceBookClass.
		play(() -> ProjectZorroActivity.Init(activity, "42"));
		assertSame(activity, ProjectZorroActivity.curActivity);
		assertSame(ProjectZorroActivity.faceBookClass, ProjectZorroActivity.faceBookPluginInstance.fb);
		assertFalse(call(ProjectZorroActivity::GetStatus));
	}

	@Test
	public void loginMakesTheSessionValid() throws Exception {
		signIn("42");
		assertTrue(call(ProjectZorroActivity::GetStatus));
		assertEquals("I'm telling you the truth son", awaitLog("this is from facebook plugin"));
	}

	@Test
	public void postSendsTheMessageToTheFeed() throws Exception {
		signIn("42");
		// Post is only started. The stub runner sends the request on its own thread, so awaitLog
		// polls for both lines.
		start(Executors.callable(() -> ProjectZorroActivity.Post("hello")));
		assertEquals("POST me/feed message=hello", awaitLog("Facebook"));
		assertEquals("good", awaitLog("Result"));
	}

	@Test
	public void logoutStartsOverWithTheSavedAppId() throws Exception {
		signIn("42");
		Facebook old = ProjectZorroActivity.faceBookClass;
		// Logout gives the plugin a new Facebook built from the saved app ID 42 and with no token,
		// so the status turns false.
		play(ProjectZorroActivity::Logout);
		assertFalse(call(ProjectZorroActivity::GetStatus));
		assertNotSame(old, ProjectZorroActivity.faceBookPluginInstance.fb);
		assertEquals("42", ProjectZorroActivity.faceBookPluginInstance.fb.getAppId());
	}

	@Test
	public void pickedPhotoIsUploadedToMyPhotos() throws Exception {
		signIn("42");
		assertEquals("good", pick(activity, start(ProjectZorroActivity::TestLaunchIntent), image()));
		assertEquals("{\"id\":\"1\"}", awaitLog("error"));
		// This path posts lowercase post to me/photos with the bytes under picture, unlike PostImg
		// below.
		assertTrue(awaitLog("Facebook").matches("post me/photos method=photos.upload picture=\\d+ bytes"));
	}

	@Test
	public void callsBeforeInitOrWithoutASessionDoNothing() throws Exception {
		// Before Init, the NullPointerException comes back as the returned text; had it been
		// thrown, get would fail with an ExecutionException.
		assertTrue(start(ProjectZorroActivity::TestLaunchIntent).get(10, TimeUnit.SECONDS)
				.startsWith("java.lang.NullPointerException"));
		// play rethrows any exception through get, so Login and Post before Init, and Post after
		// Init without Login, must all pass quietly.
		play(ProjectZorroActivity::Login);
		play(() -> ProjectZorroActivity.Post("hello"));
		play(() -> ProjectZorroActivity.Init(activity, "42"));
		play(() -> ProjectZorroActivity.Post("hello"));
		Facebook before = ProjectZorroActivity.faceBookClass;
		play(ProjectZorroActivity::Logout);
		assertSame(before, ProjectZorroActivity.faceBookClass);
		assertTrue(ShadowLog.getLogsForTag("FB Android").stream().noneMatch(l -> l.msg.equals("Authorizing FB")));
		assertTrue(ShadowLog.getLogsForTag("Result").isEmpty());
	}

	@Test
	public void loginWithAnEmptyAppIdPrintsTheError() throws Exception {
		// Restored in finally, so later tests print normally even if signIn throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			signIn("");
		} finally {
			System.setOut(out);
		}
		assertFalse(call(ProjectZorroActivity::GetStatus));
		// The stub's authorize calls onFacebookError for an empty app ID and grants no token, so
		// the status stays false.
		assertTrue(printed.toString().startsWith("Error: "));
	}

	@Test
	public void onActivityResultUploadsOnlyForRequestZeroWithASession() throws Exception {
		// Request code 1 is not the upload's request code, so a FAIL line is logged.
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(image()));
		assertEquals("THIS IS A FAIL, THIS IS NOT A TEST", awaitLog("FAIL"));
		activity.onActivityResult(0, Activity.RESULT_CANCELED, null);
		play(() -> ProjectZorroActivity.Init(activity, "42"));
		activity.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///missing.png")));
		activity.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(image()));
		// Init ran without Login, so the stub's request throws FacebookError before logging
		// anything. The runner passes that error to onFacebookError, and no Facebook line appears.
		assertTrue(awaitLog("error").contains("FacebookError"));
		assertTrue(ShadowLog.getLogsForTag("Facebook").isEmpty());
	}

	@Test
	public void pluginUploadsAPickedImageThroughPhotosUpload() throws Exception {
		signIn("42");
		ProjectZorroActivity.faceBookPluginInstance.PostImg();
		IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(FacebookPlugin.SELECT_IMAGE, picker.requestCode);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.intent.getData());
		ProjectZorroActivity.faceBookPluginInstance.ActivityResultHelper(FacebookPlugin.SELECT_IMAGE,
				Activity.RESULT_OK, new Intent().setData(image()));
		assertEquals("{\"id\":\"1\"}", awaitLog("error"));
		// A null graph path shows as restserver: PostImg uses the REST photos.upload method with
		// the bytes under photo.
		assertTrue(awaitLog("Facebook").matches("POST restserver method=photos.upload photo=\\d+ bytes"));
		ProjectZorroActivity.faceBookPluginInstance.ActivityResultHelper(FacebookPlugin.SELECT_IMAGE,
				Activity.RESULT_CANCELED, null);
		assertEquals("bad result", awaitLog(activity.getLocalClassName()));
	}
}
