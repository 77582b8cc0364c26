/*
 * Receives the outcome of asynchronous Facebook requests and only logs it. The success response
 * and each kind of failure all go to Log.d under the same "error" tag, and every callback ignores
 * the state argument.
 */
package com.Evdevel.Zorro;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class SampleUploadListener implements AsyncFacebookRunner.RequestListener {
    @Override
    public void onComplete(String response, Object state) {
        // A successful response is logged under "error" as well.
        Log.d("error", response);
    }

    @Override
    public void onIOException(IOException e, Object state) {
        Log.d("error", e.toString());
    }

    @Override
    public void onFileNotFoundException(FileNotFoundException e, Object state) {
        Log.d("error", e.toString());
    }

    @Override
    public void onMalformedURLException(MalformedURLException e, Object state) {
        Log.d("error", e.toString());
    }

    @Override
    public void onFacebookError(FacebookError e, Object state) {
        Log.d("error", e.toString());
    }
}
