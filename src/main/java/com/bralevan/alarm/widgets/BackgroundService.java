/*
 * Runs work off the UI thread through AsyncTask with overridable hooks. doBefore runs first on the
 * UI thread, and doItBg runs on a worker thread with the execute arguments. Its return value is
 * then passed to doAfter on the UI thread. Every hook does nothing by default, and doItBg returns
 * null.
 */
package com.bralevan.alarm.widgets;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;

/**
 * Background service operation class to perform back ground operation without hanging the UI.
 */

public class BackgroundService extends AsyncTask<Object, Object, Object> {

    private Fragment fragment;
    /**
     * True only through the fragment constructor; then progress and results reach the hooks only
     * while that fragment allows it.
     */
    private boolean isConditionNeed = false;

    public BackgroundService() {

    }

    public BackgroundService(Fragment f) {
        fragment = f;
        isConditionNeed = true;
    }

    @Override
    protected void onPreExecute() {
        doBefore();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return doItBg(params);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        if (isConditionNeed) {
            if (fragment != null) {
                boolean isVisible = fragment.isVisible();
                boolean isRemoving = fragment.isRemoving();
                boolean isDetached = fragment.isDetached();

                if (isVisible & !isRemoving & !isDetached) {
                    doProgressUpdate(values);
                }
            }
        } else {
            doProgressUpdate(values);
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        // The result is dropped when the fragment is being removed, and also when the fragment
        // given was null.
        if (isConditionNeed) {
            if (fragment != null) {
                boolean isRemoving = fragment.isRemoving();
                if (!isRemoving) {
                    doAfter(o);
                }
            }
        } else {
            doAfter(o);
        }
    }

    public Object doItBg(Object... params) {
        return null;

    }

    public void doProgressUpdate(Object... values) {


    }

    public void doAfter(Object obj) {


    }


    public void doBefore() {


    }
}
