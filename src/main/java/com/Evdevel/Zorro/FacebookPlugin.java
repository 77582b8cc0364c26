/*
 * Wraps the Facebook object held in ProjectZorroActivity.faceBookClass for login, feed posts and
 * photo uploads. Auth starts authorization with this object as dialog listener, and the callbacks
 * below only log. PostImg opens the image picker through the host activity, which must pass the
 * result to ActivityResultHelper; that method re-encodes the image as JPEG and uploads it
 * asynchronously.
 */
package com.Evdevel.Zorro;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FacebookPlugin extends Activity implements Facebook.DialogListener {
	Activity activityClass;
	public Facebook fb;

	public FacebookPlugin(Activity ac) {
		Log.d("blah", "4");
		activityClass = ac;
		Log.d("blah", "5");
		// Read once here, so a later change to faceBookClass is not seen here, and a null there
		// leaves fb null.
		fb = ProjectZorroActivity.faceBookClass;
		Log.d("blah", "6");

	}

	public String Auth() {
		fb.authorize(activityClass, new String[] { "publish_stream",
				"read_stream", "offline_access" }, this);
		// Returns the app ID right after starting the dialog; the login outcome arrives only
		// through the listener callbacks.
		return fb.getAppId();
	}

	public void PostImg() {
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The picker result goes to the host activity's onActivityResult, not here, so the host
		// must forward it to ActivityResultHelper along with this request code.
		activityClass.startActivityForResult(i, SELECT_IMAGE);
	}

	public static final int SELECT_IMAGE = 0;

	public void ActivityResultHelper(int requestCode, int resultCode, Intent data) {

		Log.d("CheckStartActivity", "onActivityResult and resultCode = "
				+ resultCode);

		if (requestCode == SELECT_IMAGE) {

			if (resultCode == RESULT_OK) {
				Uri localSnapshotUri = data.getData();
				
				Bundle param = new Bundle();
				
				byte[] data1 = null;
				
				try {
					ContentResolver cr = activityClass.getContentResolver();
					
					InputStream fis;
					
					fis = cr.openInputStream(localSnapshotUri);
				
				
					// An unreadable image makes decodeStream return null, so compress throws and
					// the catch ends the method without uploading.
					Bitmap bi = BitmapFactory.decodeStream(fis);
					fis.close();
				
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					
					bi.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					
					data1 = baos.toByteArray();
					
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				param.putString("method", "photos.upload");
				param.putByteArray("photo", data1);

				AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(fb);
				// With no graph path, the "method" parameter picks the call, and
				// SampleUploadListener only logs the outcome.
				mAsyncRunner.request(null, param, "POST", new SampleUploadListener(), null);
			} else {
				Log.d(activityClass.getLocalClassName(), "bad result");
			}
		}
	}

	// Functionality to post to User's Feed
	public String Post(String msg) {
		Bundle param = new Bundle();

		param.putString("message", msg);

		String returnString = "good";

		try {
			fb.request("me/feed", param, "POST");
		} 
		catch (Exception e) {
			// Any failure replaces "good" with the exception message, which may be null.
			returnString = e.getMessage();
		}

		return returnString;
	}

	@Override
	public void onComplete(Bundle values) {
		Log.d("this is from facebook plugin", "I'm telling you the truth son");
	}

	@Override
	public void onFacebookError(FacebookError e) {
		System.out.println("Error: " + e.getMessage());
	}

	@Override
	public void onError(DialogError e) {
		System.out.println("Error: " + e.getMessage());
	}

	@Override
	public void onCancel() {
	}

}
