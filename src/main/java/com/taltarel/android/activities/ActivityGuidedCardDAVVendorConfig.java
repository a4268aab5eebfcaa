package com.taltarel.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvolia.activities.support.KnownUrlType;
import com.taltarel.android.activities.support.ActivityBase;
import com.taltarel.android.activities.support.KnownServerOrServiceVendor_CardDAV;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.library.R;
import com.taltarel.android.network.CardDAVProviderApp;

import java.io.Serializable;

/** This activity allows the user to configure
 *  the apps given servers if required*/
public class ActivityGuidedCardDAVVendorConfig extends ActivityBase implements Serializable 
{
	private static final long serialVersionUID = -8781135069646477488L;

	/** URL to configure is stored in this intent parameter if this activity returns */
	public static final String RESULT_CARDDAV_VENDOR = "carddavVendorUrl";

	/** Input is the settings which describe the available kind of input which we may configure here */
	private static final String ARGUMENT_KNOWN_SERVER = "argumentKnownServer";

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guidedcarddavvendorhelper);
		populateWithVendorSpecificUI();
	}
	
	/** Prepare a start of this activity
	 * @param vendor to use for configuration options needed
	 * @return Intent which will get displayed */
	public static Intent CreateInstance(KnownServerOrServiceVendor_CardDAV vendor)
	{
		Intent startIntent = new Intent(AppState.getInstance().getRunningState().getLastActiveActivity(), 
				ActivityGuidedCardDAVVendorConfig.class);
		startIntent.putExtra(ARGUMENT_KNOWN_SERVER, vendor);			
		return startIntent;		
	}
	
	private KnownServerOrServiceVendor_CardDAV getKnownServer() 
	{
		// Returns null when the activity was not started through CreateInstance.
		KnownServerOrServiceVendor_CardDAV knownServerFromIntent = (KnownServerOrServiceVendor_CardDAV)getIntent().getSerializableExtra(ARGUMENT_KNOWN_SERVER);
		return knownServerFromIntent;
	}

	private void populateWithVendorSpecificUI() 
	{
		LinearLayout layoutByTemplate = (LinearLayout)findViewById(R.id.layoutMainContent);
		//a label and an input field are inserted for each url part, starting after the first child
		int startIndex = 0;
		// Starting at 1 keeps the layout's first template child on top. Each URL part then adds a
		// label and a field. With two parts the order is: template child, label1, field1, label2,
		// field2, then the remaining template children.
		startIndex++;
		
		for (KnownUrlType urlPartRequired: getKnownServer().getKnownTypes())
		{
			LinearLayout.LayoutParams txtz = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			txtz.setMargins(0,15,0,0);
			
			TextView label = new TextView(this);
			label.setText(urlPartRequired.getUrlPartLocalizedName());
			label.setLayoutParams(txtz);
			layoutByTemplate.addView(label, startIndex);
			startIndex++;
			
			EditText editText = new EditText(this);
			editText.setText("");
			// The tag is the placeholder that OnAcceptUserInputForUrl replaces in the base URL
			// with the typed text.
			editText.setTag(urlPartRequired.getUrlPartIdentifier());
			editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			layoutByTemplate.addView(editText, startIndex);
			startIndex++;
		}
	}

	/** Called when the user finally accepts the input and wants to start the rollout of this data */
	public void OnAcceptUserInputForUrl(View view)
	{
		KnownServerOrServiceVendor_CardDAV knownServerBaseValues = getKnownServer();
		
		String serverUrl = knownServerBaseValues.getBaseUrl();
		
		LinearLayout layoutByTemplate = (LinearLayout)findViewById(R.id.layoutMainContent);
		int countLayoutElements = layoutByTemplate.getChildCount();
		for (int i=0; i < countLayoutElements; i++)
		{
			View currentElementView = layoutByTemplate.getChildAt(i);
			if (currentElementView instanceof EditText)
			{				
				serverUrl = serverUrl.replace((String)currentElementView.getTag(), ((EditText)currentElementView).getText());
			}
		}
				
		ActivityResult activityResults = new ActivityResult();
		activityResults.CardDAVProviderForServer = knownServerBaseValues.getServerType();
		activityResults.CompletedBaseUrl = serverUrl;
		activityResults.diplayConfigurationHint = knownServerBaseValues.getHintText();
		
		//Tell our caller that someone completed successfully
		Intent intent = new Intent();
		intent.putExtra(ActivityGuidedCardDAVVendorConfig.RESULT_CARDDAV_VENDOR, activityResults);
		setResult(Activity.RESULT_OK,intent);
		finish();
	}	
	
	/** Encapsulated result of activity configuration */
	public class ActivityResult implements Serializable
	{
		private static final long serialVersionUID = -1831171233071539868L;
		public CardDAVProviderApp CardDAVProviderForServer;
		public String CompletedBaseUrl;
		public String diplayConfigurationHint;
	}
}
