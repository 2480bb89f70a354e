/*
 * Base for the SDK's background tasks that keeps a Context and an enabled flag for subclasses; its
 * doInBackground returns null, so a subclass overrides it to produce a real result.
 */
package com.evretro.official.common;

import android.content.Context;
import android.os.AsyncTask;

public class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress,
        Result> {
    private static final String TAG = "a";

    protected Context context;
    /**
     * Boxed Boolean that starts as true; setEnabled assigns it from a primitive by autoboxing.
     */
    protected Boolean enabled = true;

    public BaseAsyncTask(Context context) {
        this.context = context;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected Result doInBackground(Params... params) {
        return null;
    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
