/*
 * Registers the parser, web access and app display-text handlers with their publishers, then gives
 * each of them a nested handler for raw text notifications. The eight handlers are kept in one
 * shared array that callers read through getNotificationHandler. All wiring happens once, in the
 * static initializer, when the class is first used. App-internal handlers are registered with two
 * publishers, while web and parser handlers are registered with one each.
 */
package com.taltarel.android.notifications;

import com.listutils.ArrayHelper;
import com.notifications.NotificationHandler;
import com.notifications.RawTextNotification;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.notifications.ENotficatonTypes;
import com.taltarel.android.androidnotifications.AndroidNotificationHelper;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.notifications.appinternal.AppOperationNotificationPublisher;
import com.taltarel.android.notifications.appinternal.InternalAppOperationNotifyHandler;
import com.taltarel.android.notifications.appinternal.webaccess.DownloadedSomeDataNotifyHandler;
import com.taltarel.android.notifications.appinternal.webaccess.DownloadingElementListPartNotifyHandler;
import com.taltarel.android.notifications.appinternal.webaccess.GenericWebNotifyHandler;
import com.taltarel.android.notifications.baseapp.AppOperationNotifyHandler;
import com.taltarel.android.notifications.baseapp.BaseAppOperationNotificationPublisher;
import com.taltarel.android.notifications.parser.FinishedParsingNotifyHandler;
import com.taltarel.android.notifications.parser.ParsedvCardNotifyHandler;
import com.taltarel.android.notifications.parser.StartingParsingNotifyHandler;
import com.calnetro.notifications.calneTroNotificationPusher;
import com.talbenia.notifications.WebNotificationPublisher;

/**
 * Converter for notifications into display text.
 * The handlers are registered at the parser, web access and app publishers,
 * and raw text notifications are additionally shown as Android notifications.
 */
public class NotificationDisplayTextHelper {

	private static NotificationHandler[] parserNotificationHandler = new NotificationHandler[] {
			new StartingParsingNotifyHandler(), new ParsedvCardNotifyHandler(), new FinishedParsingNotifyHandler()};
	private static NotificationHandler[] webaccessNotificationHandler = new NotificationHandler[] {
			new DownloadedSomeDataNotifyHandler(), new DownloadingElementListPartNotifyHandler(),
			new GenericWebNotifyHandler()
	};
	private static NotificationHandler[] appInternalNotificationHandler = new NotificationHandler[] {
			new InternalAppOperationNotifyHandler(), new AppOperationNotifyHandler()
	};
	private static NotificationHandler[] notificationHandler;
	
	/**
	 * Because this initializer calls AppOperationNotificationPublisher.PUBLISH(), the first use of
	 * this class creates that publisher, which reads AppState settings. AppState must therefore be
	 * ready before this class is touched.
	 */
	static
	{
		//connect handler with notification publishers
		for (NotificationHandler handler : appInternalNotificationHandler)
		{
			// Each app-internal handler goes to both the app and the base app publisher, so
			// notifications from either source reach the same two handlers.
			AppOperationNotificationPublisher.PUBLISH().registerForNotification(handler);
			BaseAppOperationNotificationPublisher.PUBLISH().registerForNotification(handler);			
		}
		for (NotificationHandler handler : webaccessNotificationHandler)
			WebNotificationPublisher.PUBLISH.registerForNotification(handler);
		for (NotificationHandler handler : parserNotificationHandler)
			calneTroNotificationPusher.PUBLISH.registerForNotification(handler);
		
		// The combined array keeps the order parser, web access, app-internal, which gives three
		// plus three plus two, or eight handlers. This is the order getNotificationHandler
		// returns.
		notificationHandler = ArrayHelper.concatenateArrays(parserNotificationHandler,
				webaccessNotificationHandler,
				appInternalNotificationHandler);
		
		// Each of the eight handlers gets its own anonymous raw-text handler, not one shared
		// instance.
		for (NotificationHandler h : notificationHandler)
		{
			h.registerForNotification(new NotificationHandler<RawTextNotification, RawTextNotification.RawTextNotificationType>() {

				@Override
				public String convertNotificationToDisplayText(RawTextNotification notification, 
						RawTextNotification.RawTextNotificationType relatedNotificationType) {
					// The raw text does double duty: it is posted as an Android notification under
					// the internal-operations title, and it is returned unchanged as the display
					// text.
					String text = notification.getRawText();
					AndroidNotificationHelper.DisplayNotification(
							DisplayHelper.HELPER.GetStringForId(R.string.NotificationInternalOperationTitle),
							text, ENotficatonTypes.InternalOperations);
					return text;
				}

				@Override
				public RawTextNotification.RawTextNotificationType[] relevantNotificationType() {				
					// Restricts this nested handler to the single RawNotificationText type, so no
					// other notification type reaches it.
					return ArrayHelper.toArray(RawTextNotification.RawTextNotificationType.RawNotificationText);
				}
			});
		}
	}

	/**
	 * Returns the shared static array itself, so a change made by a caller is seen by every other
	 * caller.
	 */
	public static NotificationHandler[] getNotificationHandler()
	{
		return notificationHandler;
	}
	
}
