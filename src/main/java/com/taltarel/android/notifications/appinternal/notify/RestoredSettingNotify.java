package com.taltarel.android.notifications.appinternal.notify;

import com.notifications.Notification;
import com.taltarel.android.notifications.appinternal.AppNotificationTypes;

public class RestoredSettingNotify extends Notification {

	private String key;
	private String value;

	public RestoredSettingNotify(String settingName, String description) {
		super(AppNotificationTypes.RestoredSetting);
		this.key = settingName == null ? "" : settingName;
		this.value = description == null ? "" : description;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
