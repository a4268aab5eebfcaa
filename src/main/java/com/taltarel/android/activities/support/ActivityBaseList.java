/*
 * A ListActivity base with the same window setup, crash handling and ActivityStateHandling calls
 * on create, pause and resume. It also installs an empty-list message. Half a second after
 * onCreate, setEmptyText either fills an existing view with id empty_list_item or builds a centred
 * TextView next to the list, then registers that view as the list's empty view. Subclasses that
 * want their own empty text call the two-argument onCreate.
 */
package com.taltarel.android.activities.support;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.messageLog.MyLogger;
import com.valvolia.activities.support.ThemeHelper;
import com.taltarel.android.activities.ActivityStateHandling;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;
import com.taltarel.android.logger.MyUncaughtExceptionHandler;

/**
 * List activity without title and with generic onCreate, onPause, ... handling.
 */
public class ActivityBaseList extends ListActivity {

    /**
     * Execute a Runnable delayed and close the activity
     * The runnable is posted with a delay, so it runs after the activity has been closed.
     */
    public void executeAndClose(Runnable runnable) {
        // The delay lets finish() close the activity first, so the runnable runs afterwards on
        // this thread's looper.
        new Handler().postDelayed(runnable, 500);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Delegates with the generic empty-list string.
        this.onCreate(savedInstanceState, R.string.GenericListEmpty);
    }

    public void onCreate(Bundle savedInstanceState, final int resourceStringIDForEmptyListText) {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before any content is set, so subclasses should call
        // setContentView only after this onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Start handling uncaught exceptions.
        MyUncaughtExceptionHandler.attach();

        ActivityStateHandling activityStateHandling = new ActivityStateHandling();
        activityStateHandling.HandleOnCreate(this, new Handler());

        // A posted runnable can only run after onCreate has returned. By then a subclass's
        // setContentView has run, so the view lookups in setEmptyText find its layout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setEmptyText(resourceStringIDForEmptyListText);
            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public void setEmptyText(int resourceStringID) {
        try {
            // Prefers a layout-supplied empty view. It falls back to a generated one only when
            // that id is absent.
            View emptyText = findViewById(R.id.empty_list_item);
            ListView listView = (ListView) findViewById(android.R.id.list);

            // The instanceof check already rules out null. A non-TextView found here is still used
            // as the empty view, but its text is left unchanged.
            if (emptyText != null && emptyText instanceof TextView) {
                ((TextView) emptyText).setText(resourceStringID);
            }

            // The fallback is added to the list's parent, so the list needs a ViewGroup parent. A
            // missing list or another kind of parent ends in the catch below.
            if (emptyText == null) {
                TextView emptyTextTemp = new TextView(this);
                emptyText = emptyTextTemp;

                emptyTextTemp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                emptyTextTemp.setGravity(Gravity.CENTER);
                emptyTextTemp.setPadding(5, 0, 5, 0);
                emptyTextTemp.setText(resourceStringID);
                emptyTextTemp.setTextColor(ThemeHelper.getColor(this, R.attr.textViewNormal_text));
                ((ViewGroup) listView.getParent()).addView(emptyText);
            }

            // The ListView then shows this view in place of itself whenever its adapter is empty.
            this.getListView().setEmptyView(emptyText);
        } catch (Exception ex) {
            // Failures are only logged, so a missing empty message never stops the activity from
            // starting.
            MyLogger.Log(ex, "error adding empty list view message");
        }
    }
}
