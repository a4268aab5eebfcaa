/*
 * A placeholder authenticator screen shows a layout with a button that opens this app's own
 * launcher activity. When the screen is destroyed, it hands the account manager a result carrying
 * a fixed account name and account type, and finishes as cancelled.
 */
package com.taltarel.android.androidaccounts.dummyandroidsyncadapter;

import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taltarel.android.library.R;

public class DummyAuthenticatorActivity extends AccountAuthenticatorActivity{

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.dummyauthenticatoractivity);
	    }
	    
	    
	    public void OnGoToContactSyncAppClickHandler(View view){
	    	// Starts the launch activity registered for this app's own package.
	    	Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
	    	startActivity(launchIntent);
	    }

	    @Override
	    public void onDestroy(){
	        super.onDestroy();
	        Intent intent = new Intent();
	        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, "dummy");
	        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE,
					"com.taltarel.android.contactsyncaccount");
	        // The bundle becomes the answer returned to whoever asked the account manager to add
	        // an account.
	        this.setAccountAuthenticatorResult(intent.getExtras());
	        this.setResult(RESULT_CANCELED, intent);
	        this.finish();
	    }
	}
