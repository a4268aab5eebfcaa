/*
 * Carries the configuration name and URL of a web contact entry for restore, sync and export
 * notices. Its enum maps each action to the matching app notification type.
 */
package com.taltarel.android.notifications.appinternal.notify;

import com.notifications.Notification;
import com.valretor.StringUtilsNew;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.notifications.appinternal.AppNotificationTypes;

public class WebContactNotify extends Notification {

	public enum WebContactNotifyType
	{
		RestoreWebContact(AppNotificationTypes.RestoredAWebContact),
		SyncWebContact(AppNotificationTypes.StartWebContactSync),
		ExportWebContact(AppNotificationTypes.ExportedAWebContact)
		;
		
		/**
		 * Passed to Notification, which selects the case in the app display handler that formats
		 * this notify.
		 */
		private AppNotificationTypes relation;
		
		private WebContactNotifyType(AppNotificationTypes relation)
		{
			this.relation = relation;
		}
	}
	
	/**
	 * Both fields start empty and stay empty when the constructor gets a null entry.
	 */
	private String WebContactName = "";
	private String WebContactURL = "";
	
	public WebContactNotify(WebContactNotifyType type, DBAppWebContactEntry dbawce) {
		super(type.relation);
		if (dbawce != null)
		{
			// Name and URL are read only when an entry is given.
			WebContactName = StringUtilsNew.ReturnStringOrNothing(dbawce.getConfigName());
			WebContactURL = StringUtilsNew.ReturnStringOrNothing(dbawce.getURL());
		}
	}

	public String getWebContactName() {
		return WebContactName;
	}

	public String getWebContactURL() {
		return WebContactURL;
	}
	
}
