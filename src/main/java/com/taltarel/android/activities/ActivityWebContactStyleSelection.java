/*
 * Shows the screen for choosing how to create a web contact, where one handler opens the expert
 * form (ActivityCreateWebContact) and the other opens the guided CardDAV setup.
 */
package com.taltarel.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taltarel.android.activities.support.ActivityBase;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;

public class ActivityWebContactStyleSelection extends ActivityBase
{
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
	super.onCreate( savedInstanceState );
	setContentView( R.layout.createwebcontactstylechooser );
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume()
    {
	// Runs on every resume, so the help hint shows again when the user returns from either started
	// activity.
	super.onResume();
	DisplayHints hint = new DisplayHints();
	hint.DisplayCreateWebContactHelpTextHint();
    }

    /**
     * Start createing a web contact using the expert mode.
     *
     * @param view
     */
    public void OnCreateWebContactProfessionalClickHandler( View view )
    {
	// Both handlers only start the activity and do not finish this one, so back returns to the
	// chooser.
	Intent i = new Intent( ActivityWebContactStyleSelection.this, ActivityCreateWebContact.class );
	this.startActivity( i );
    }

    /**
     * Start creating a web contact using the guided mode.
     *
     * @param view
     */
    public void OnCreateWebContactGuidedCardDAVClickHandler( View view )
    {
	Intent i = new Intent( ActivityWebContactStyleSelection.this, ActivityWebContactCardDAVGuided.class );
	this.startActivity( i );

    }
}
