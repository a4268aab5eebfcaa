/*
 * Finds the client certificate selector and its label in an activity's layout by fixed ids, then
 * hides both on Android versions below Ice Cream Sandwich, or reads or writes the selected
 * certificate alias through the selector. Each static method returns early, or returns null, when
 * the activity is null or the views are not found, so it can be called for layouts that lack the
 * selector.
 */
package com.taltarel.android.activities.support;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.valvolia.calendarcontactsyncui.ClientCertificateSelector;
import com.taltarel.android.library.R;

public class ClientCertificateHelper
{
	public static void displayClientCertificateAlias(Activity activity)
	{
		if(activity == null)
			return;
		
		ClientCertificateSelector clientCertificate = (ClientCertificateSelector) activity.findViewById(R.id.ClientCertificate);
		TextView clientCertificateLabel = (TextView) activity.findViewById(R.id.ClientCertificateLabel);
		
		// Both views must be found; if only one is present, nothing changes. On 4.0 and above the
		// views keep the visibility the layout gave them.
		if(clientCertificate != null && clientCertificateLabel != null)
		{
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				//Client certificate selection is hidden on versions below android 4.0
				clientCertificate.setVisibility(View.GONE);
				clientCertificateLabel.setVisibility(View.GONE);
			}
		}
	}
	
	public static void setClientCertificateAlias(Activity activity,String certificateAlias)
	{
		if(activity == null)
			return;
		
		ClientCertificateSelector clientCertificate = (ClientCertificateSelector) activity.findViewById(R.id.ClientCertificate);
		if(clientCertificate != null)
			clientCertificate.setCurrentCertificateAlias(certificateAlias);
	}
	
	public static String getClientCertificateAlias(Activity activity)
	{
		if(activity == null)
			return null;
		
		ClientCertificateSelector clientCertificate = (ClientCertificateSelector) activity.findViewById(R.id.ClientCertificate);
		// Returns the alias only when the selector reports one as available, and otherwise gives
		// null, as it does for a null activity or a missing view.
		if(clientCertificate != null && clientCertificate.isCeritifcateAliasAvailable())
			return clientCertificate.getCurrentCertificateAlias();
		return null;
	}
}
