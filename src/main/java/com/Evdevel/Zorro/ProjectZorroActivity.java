package com.Evdevel.Zorro;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * All state below is static and shared by every caller of these static entry points.
 */
public class ProjectZorroActivity extends Activity {

	// Activity is Sticky
	static Activity curActivity;

	// Facebook class is sticky
	static Facebook faceBookClass;

	// Instance of the FB plugin is sticky
	static FacebookPlugin faceBookPluginInstance;

	// Record of the app ID, used to re-initialize on logout
	static String sThisAppID;
	
	// Bool for initialization
	static boolean isInitialized = false;

	// Looper of the thread that waits in TestLaunchIntent; onActivityResult quits it
	static Looper launchLooper;

	/**
	 * Requires Init to have run first, since faceBookClass is read without a null check.
	 */
	public static boolean GetStatus() {
		return faceBookClass.isSessionValid();
	}

	/**
	 * Acts only with a valid session. It drops the shared objects and rebuilds them from the saved
	 * app ID.
	 */
	public static void Logout() {
		if (faceBookClass != null && faceBookClass.isSessionValid() && curActivity != null
				&& faceBookPluginInstance != null) {
			faceBookPluginInstance = null;
			faceBookClass = null;
			Init(curActivity, sThisAppID);
		}
	}

	// Wraps an Async Thread around posts
	public static void Post(final String msg) {
		Log.d("Post", "Start of post");

		if (faceBookClass != null && faceBookClass.isSessionValid() && curActivity != null
				&& faceBookPluginInstance != null) {
			Thread t = new Thread() {
				public void run() {
					// The feed request is synchronous, so it runs here and not on the UI thread.
					Log.d("Post", "got into post");
					String theResult = faceBookPluginInstance.Post(msg);
					Log.d("Result", String.valueOf(theResult));
				}
			};

			t.start();
		}
	}

	// Loads THIS specific APP ID
	public static void Init(final Activity currentActivity, String sAppID) {

		// faceBookClass is set at once, but curActivity and the plugin are set later on the UI
		// thread. Until then, Login and Post skip their work because of their null checks.
		faceBookClass = new Facebook(sAppID);
		sThisAppID = sAppID;

		Thread t = new Thread() {
			public void run() {
				currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.d("FB Android", "Set App ID");

						// Set activity reference
						curActivity = currentActivity;
						
						Log.d("FB Android", "Set Activity");

						// Create FBluginInstance
						faceBookPluginInstance = new FacebookPlugin(curActivity);
						
						Log.d("FB Android", "Set FB Instance");
					}
				});
			}
		};

		t.start();
	}

	public static void Login() {
		//this is the way to use multi threads

		if (curActivity != null && faceBookPluginInstance != null
				&& faceBookClass != null) {
			Thread t = new Thread() {
				public void run() {
					curActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.d("FB Android", "Authorizing FB");
							// Authorization opens a dialog, so it is run on the UI thread.
							faceBookPluginInstance.Auth();
						}
					});
				}
			};

			t.start();
		}
	}
	
	public static String TestLaunchIntent()
	{
		// Looper.prepare throws if this thread already has a looper.
		Looper.prepare();
		launchLooper = Looper.myLooper();
		
		Log.d("PRELAUNCH", "PRE INTENT");
		
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		
		try
		{
			// The request code must match the check in onActivityResult.
			curActivity.startActivityForResult(i, FacebookPlugin.SELECT_IMAGE);
		}
		catch(Exception e)
		{
			return e.toString();
		}
		
		// Blocks until onActivityResult quits the looper, so "good" is returned only after the
		// picker answers. The error path returns without looping.
		Looper.loop();
		
		return "good";
	}

	@Override
	 public void onActivityResult(
			 int requestCode, 
			 int resultCode, 
			 Intent data) {
				 
		 Log.d("rar","SDFLKSJFLJKS");
		 
		 Log.d("CheckStartActivity", "onActivityResult and resultCode = " + resultCode);

		 if (requestCode == FacebookPlugin.SELECT_IMAGE && launchLooper != null) {
			 launchLooper.quit();
		 }

		 // Only SELECT_IMAGE with a picked image is handled; a cancelled pick has no data.
		 if(requestCode == FacebookPlugin.SELECT_IMAGE && resultCode == RESULT_OK)
		 {
			 Uri localSnapshotUri = data.getData();
			 
			 Log.d("everything OK", localSnapshotUri.toString());
			 
			 Bundle param = new Bundle();
		
			 byte[] data1 = null;
			 
			 try {
				 ContentResolver cr = getContentResolver();
				 
				 InputStream fis;
				 
				 fis = cr.openInputStream(localSnapshotUri);

				 Bitmap bi = BitmapFactory.decodeStream(fis);
				 fis.close();
				
				 ByteArrayOutputStream baos = new ByteArrayOutputStream();
				 
				 bi.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				 
				data1 = baos.toByteArray();
				 				 
			} catch (Exception e) {
				Log.d("yeah", "this is where it is");
				e.printStackTrace();
				return;
			}
			 	
			param.putString("method", "photos.upload");
			param.putByteArray("picture", data1);
			
			Log.d("PIC_DEBUG", data1.toString());
			
			AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(faceBookClass);
			mAsyncRunner.request("me/photos", param, "post", new SampleUploadListener(), null);
	 }
	 else
	 {
		 Log.d("FAIL", "THIS IS A FAIL, THIS IS NOT A TEST");
	 }
       
     }
}
