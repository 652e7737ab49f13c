/*
 * A splash started for a result. Its orientation comes from the orientationKey extra. After 2000
 * ms on the main looper it sets RESULT_OK and finishes, and the starting activity receives that in
 * onActivityResult.
 */
package com.belrevex.open.fastaccess.splash;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import com.belrevex.ft.R;

/** Shows the splash for 2 s, then finishes with RESULT_OK for the channel's init. */
public class AccessSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra counts as false, which means portrait. GameTest sees landscape, so the
        // channel's starting intent sets the extra to true.
        setRequestedOrientation(getIntent().getBooleanExtra("orientationKey", false)
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.access_splash);
        // The delay is posted to this thread's looper; in tests, Game.runSplash advances that
        // clock by 2 s to fire it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, 2000);
    }
}
