/*
 * Stand-in for flutter_boost's BoostFlutterActivity (com.idlefish.flutterboost, not served): the
 * container activity of a Flutter page. The intent builder puts the page's url, params and
 * background mode into the intent; the activity itself shows an empty container (no Flutter engine
 * runs here).
 */
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BoostFlutterActivity extends Activity {

    public enum BackgroundMode {
        opaque,
        transparent
    }

    public static NewEngineIntentBuilder withNewEngine() {
        return new NewEngineIntentBuilder();
    }

    public static class NewEngineIntentBuilder {
        private String mUrl = "";
        private Map<String, Object> mParams = new HashMap<>();
        private BackgroundMode mBackgroundMode = BackgroundMode.opaque;

        public NewEngineIntentBuilder url(String url) {
            mUrl = url;
            return this;
        }

        public NewEngineIntentBuilder params(Map<String, Object> params) {
            mParams = params;
            return this;
        }

        public NewEngineIntentBuilder backgroundMode(BackgroundMode mode) {
            mBackgroundMode = mode;
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, BoostFlutterActivity.class)
                    .putExtra("url", mUrl)
                    .putExtra("params", (Serializable) new HashMap<>(mParams))
                    .putExtra("background_mode", mBackgroundMode.name());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
