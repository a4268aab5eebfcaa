/*
 * Turns every app-internal notification kind into user-facing text. It casts each notification to
 * the notify class that goes with its kind and fills a localized string template with that class's
 * fields.
 */
package com.taltarel.android.notifications.appinternal;

import com.notifications.Notification;
import com.notifications.NotificationHandler;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.library.R;
import com.taltarel.android.notifications.appinternal.notify.FolderScannedNotify;
import com.taltarel.android.notifications.appinternal.notify.InternalImportExportActionNotify;
import com.taltarel.android.notifications.appinternal.notify.RestoredSettingNotify;
import com.taltarel.android.notifications.appinternal.notify.SingleContactGroupNotify;
import com.taltarel.android.notifications.appinternal.notify.WebContactNotify;

/**
 * Converts App-Internal {@link Notification}s to a humanreadable output.
 */
public class InternalAppOperationNotifyHandler extends NotificationHandler<Notification,
	AppNotificationTypes> {

	@Override
	public String convertNotificationToDisplayText(Notification notification,
			AppNotificationTypes relatedNotificationType) {
		// A null type returns null. Every one of the fifteen AppNotificationTypes values has a
		// case below, so for a non-null type the result comes from its case.
		if (relatedNotificationType != null)
		{
			switch (relatedNotificationType)
			{
				case ImportedAContact:
				{
					// Each cast expects the notify class that builds this type. A notification of
					// another class with this type throws ClassCastException.
					SingleContactGroupNotify scgn = (SingleContactGroupNotify)notification;
					return String.format(DisplayHelper.HELPER.GetStringForId(
							R.string.ImportedAContactNotify), scgn.getContactOrGroupName());
				}
				case ImportedAGroup:
				{
					SingleContactGroupNotify scgn = (SingleContactGroupNotify)notification;
					return String.format(DisplayHelper.HELPER.GetStringForId(
							R.string.ImportedAGroupNotify), scgn.getContactOrGroupName());
				}
				case PreparedContactOrGroup:
				{
					SingleContactGroupNotify scgn = (SingleContactGroupNotify)notification;
					return String.format(DisplayHelper.HELPER.GetStringForId(
							R.string.PreparedContractOrGroupNotify), scgn.getContactOrGroupName());
				}
				case ExportedAContact:
				{
					SingleContactGroupNotify scgn = (SingleContactGroupNotify)notification;
					// Only the vCard constructor of SingleContactGroupNotify can set validity.
					// Export notices built from a name or a null card therefore always show the
					// leftover text.
					if (!scgn.isDataEntryValid())
						return DisplayHelper.HELPER.GetStringForId(R.string.ExportedDataEntryWasLeftoverNotify);
					return String.format(
							DisplayHelper.HELPER.GetStringForId(R.string.ExportedAContactNotify),
							scgn.getContactOrGroupName());
				}
				case RemovedAContact:
					return DisplayHelper.HELPER.GetStringForId(R.string.RemovedAContactNotify);
				case ExportedAGroup:
				{
					SingleContactGroupNotify scgn = (SingleContactGroupNotify)notification;
					if (!scgn.isDataEntryValid())
						return DisplayHelper.HELPER.GetStringForId(R.string.ExportedDataEntryWasLeftoverNotify);
					return String.format(
							DisplayHelper.HELPER.GetStringForId(R.string.ExportedAGroupNotify),
							scgn.getContactOrGroupName());
				}
				case RemovedAGroup:
					return DisplayHelper.HELPER.GetStringForId(R.string.RemovedAGroupNotify);
				case InformationAboutImportExportState:
					// The text was built by the sender and is passed through as it is. A null text
					// yields null.
					return ((InternalImportExportActionNotify)notification).getPreparedNotificationText();
				case StartWebContactSync:
				{
					WebContactNotify wcn = (WebContactNotify)notification;
					// The template receives two arguments in this order: the web contact name
					// first, then its URL.
					return String.format(
							DisplayHelper.HELPER.GetStringForId(R.string.StartWebContactSync),
							wcn.getWebContactName(), wcn.getWebContactURL());
				}
				case RestoredAWebContact:
				{
					WebContactNotify wcn = (WebContactNotify)notification;
					return String.format(
							DisplayHelper.HELPER.GetStringForId(R.string.RestoredAWebContactNotify),
							wcn.getWebContactName(), wcn.getWebContactURL());
				
				}
				case ExportedAWebContact:
				{
					WebContactNotify wcn = (WebContactNotify)notification;
					return String.format(
							DisplayHelper.HELPER.GetStringForId(R.string.ExportedAConfigNotify),
							wcn.getWebContactName(), wcn.getWebContactURL());					
				}
				case ScannedFolder:
				{
					FolderScannedNotify fsn = (FolderScannedNotify)notification;
					// Returns the bare folder path with no template around it. The path is empty
					// when the notify was built from a null Uri.
					return fsn.getFolderPath();
				}
				case RestoringWebContactAdressbook:
					return DisplayHelper.HELPER.GetStringForId(
							R.string.RestoringMissingWebContactAdressbookNotify);
				case CheckForTheNeedToRestoreWebContact:
					return DisplayHelper.HELPER.GetStringForId(
							R.string.CheckingForMissingWebContactAdressbookNotify);
				case RestoredSetting:
				{
					RestoredSettingNotify rsn = (RestoredSettingNotify)notification;
					return String.format(DisplayHelper.HELPER.GetStringForId(
							R.string.SettingRestoredNotify, rsn.getKey(), rsn.getValue()));
				}
			}
		}
		return null;
	}

	@Override
	public AppNotificationTypes[] relevantNotificationType() {
		// Claims every AppNotificationTypes value, which matches the switch above covering all of
		// them.
		return AppNotificationTypes.values();
	}

}
