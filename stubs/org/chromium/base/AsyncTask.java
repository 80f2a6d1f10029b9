/*
 * Stand-in for Chromium's AsyncTask (org.chromium.base, not served; obfuscated in this build): a
 * background task whose work is a(params), as Chromium's doInBackground.
 */
package org.chromium.base;

public abstract class AsyncTask<Params, Progress, Result> {

    protected abstract Result a(Params... params);
}
