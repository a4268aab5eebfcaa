package com.taltarel.android.activities.support;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.base.DelayedRunnable;
import com.valvolia.calendarcontactsyncui.R;
import com.taltarel.android.activities.ActivityStateHandling;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.logger.MyUncaughtExceptionHandler;

/**
 * Base Activity with generic onCreate, onPause, ... handling.
 */
public abstract class ActivityBase extends Activity {

    /**
     * Once set by activateExitWarning this is never cleared, so the back-key confirmation stays on
     * for the rest of this activity's life.
     */
    private boolean warnBeforeExit = false;

    public void activateExitWarning() {
        warnBeforeExit = true;
    }

    /**
     * Execute a Runnable and close the activity
     * If the runnable asks for a delayed execution it is posted with a delay, so it runs after the activity has been closed.
     */
    public void executeAndClose(DelayedRunnable runnable) {
        // A null runnable falls through to executeDelayed, which ignores it, so passing null only
        // closes the activity.
        if (runnable != null && runnable.executeWithDelay() == false) {
            //if its not queued to be executed
            runnable.run();
        } else {
            executeDelayed(runnable);
        }
        finish();
    }

    /**
     * Execute a Runnable and close the activity
     * The runnable is posted with a delay, so it runs after the activity has been closed.
     */
    public void executeAndClose(final Runnable runnable) {
        executeDelayed(runnable);
        finish();
    }

    /**
     * Execute a Runnable delayed, e.g. on the next activity
     */
    public void executeDelayed(Runnable runnable) {
        if (runnable != null) {
            // The Handler binds to the calling thread's looper, so call this from a thread that
            // has one, normally the UI thread. The 500 ms delay lets the runnable run after
            // finish() has begun closing the screen.
            new Handler().postDelayed(runnable, 500);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before content is set, so subclasses may call
        // setContentView only after this onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Start handling uncaught exceptions.
        MyUncaughtExceptionHandler.attach();

        ActivityStateHandling activityStateHandling = new ActivityStateHandling();
        activityStateHandling.HandleOnCreate(this, new Handler());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity closes only if the user picks the
        // exit button. The other button gets no action.
        if (warnBeforeExit && keyCode == KeyEvent.KEYCODE_BACK) {
            DisplayHints displayHints = new DisplayHints();
            displayHints.DisplayDialog(R.string.BackPressQuestionHint, new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, null, R.string.BackPressQuestionHintExit, R.string.BackPressQuestionHintStay);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityStateHandling activityStateHandling = new ActivityStateHandling();
        activityStateHandling.HandleOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityStateHandling activityStateHandling = new ActivityStateHandling();
        activityStateHandling.HandleOnResume(this, new Handler());
    }

    public void OnSendLogToDevButtonClickHandler(View view) {
        DisplayHints displayHints = new DisplayHints();
        displayHints.DisplaySendLogfileHint();
    }
}
