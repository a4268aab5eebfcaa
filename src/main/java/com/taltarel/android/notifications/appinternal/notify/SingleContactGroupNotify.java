/*
 * Describes one imported, exported or prepared contact or group by its display name and export
 * validity. Its operation enum maps each action to the AppNotificationTypes value passed to
 * Notification.
 */
package com.taltarel.android.notifications.appinternal.notify;

import com.base.NullHelper;
import com.notifications.Notification;
import com.valretor.StringUtilsNew;
import com.taltarel.android.devicecontacthandling.exporting.ExportHelper;
import com.taltarel.android.devicecontacthandling.exporting.ExportResult;
import com.taltarel.android.notifications.appinternal.AppNotificationTypes;
import com.calnetro.helper.vCardIdentifierExtractor;
import com.calnetro.vCard;

/**
 * {@link Notification} for notifications for import/export operation in the App
 */
public class SingleContactGroupNotify extends Notification {

	public enum ContactGroupOperationType
	{
		ImportContact(AppNotificationTypes.ImportedAContact),
		ImportGroup(AppNotificationTypes.ImportedAGroup),
		ExportGroup(AppNotificationTypes.ExportedAGroup),
		ExportContact(AppNotificationTypes.ExportedAContact),
		PreparedContactOrGroup(AppNotificationTypes.PreparedContactOrGroup)
		;
		
		/**
		 * This is the kind handed to the Notification constructor, and it decides which switch
		 * case formats the notify.
		 */
		private AppNotificationTypes relation;
		
		private ContactGroupOperationType(AppNotificationTypes relation)
		{
			this.relation = relation;
		}
	}
	
	private final String contactOrGroupName;
	private boolean isDataEntryValid = false;
	
	public SingleContactGroupNotify(ContactGroupOperationType type, vCard card) {
		super(type.relation);
		
		if (card != null)
		{
			// Validity and name both come from the card. A null card keeps validity false and the
			// name empty, and the export case then shows the leftover text.
			isDataEntryValid = ExportHelper.IsExportedVCardValid(card);
			this.contactOrGroupName = vCardIdentifierExtractor.VCardDisplayText(card);
		}
		else
			contactOrGroupName ="";
	}
	
	public SingleContactGroupNotify(ContactGroupOperationType type, String contactOrGroupName)
	{
		super(type.relation);
		// A null or empty name is stored as an empty string. Validity keeps its false default.
		if (StringUtilsNew.IsNullOrEmpty(contactOrGroupName))
			contactOrGroupName = "";
		this.contactOrGroupName = contactOrGroupName;
	}
	
	public SingleContactGroupNotify(ContactGroupOperationType type, ExportResult result)
	{
		// The vCard taken from the result goes through the vCard constructor, so a null card there
		// takes that constructor's null branch.
		this(type, NullHelper.coalesce(result, new ExportResult()).getExportedvCard());
	}

	public String getContactOrGroupName() {
		return contactOrGroupName;
	}

	public boolean isDataEntryValid() {
		return isDataEntryValid;
	}
	
}
