/*
 * Each connection protocol carries a long and a short label resource id. DataSourceListAdapter
 * uses the short one as the prefix of a row's location text.
 */
package com.valvolia.calendarcontactsyncui.listview;

import com.valvolia.calendarcontactsyncui.R;

/**
 * How a data source is reached.
 */
public enum ESyncMode {
    CalDAV(R.string.ConnectionProtocolCalDAVLong, R.string.ConnectionProtocolCalDAVShort),
    CardDAV(R.string.ConnectionProtocolCardDAVLong, R.string.ConnectionProtocolCardDAVShort),
    HTTP(R.string.ConnectionProtocolHTTPLong, R.string.ConnectionProtocolHTTPShort),
    FTP(R.string.ConnectionProtocolFTPLong, R.string.ConnectionProtocolFTPShort),
    Cloud(R.string.ConnectionProtocolCloudLong, R.string.ConnectionProtocolCloudShort),
    File(R.string.ConnectionProtocolLocalFileLong, R.string.ConnectionProtocolLocalFileShort),
    Transfair(R.string.ConnectionProtocolCalendarTransfairLong, R.string.ConnectionProtocolCalendarTransferShort);

    /**
     * These are resource ids that callers resolve through a context; the enum itself holds no
     * text.
     */
    private final int translationLong;
    private final int translationShort;

    ESyncMode(int translationLong, int translationShort) {
        this.translationLong = translationLong;
        this.translationShort = translationShort;
    }

    public int getTranslationStringID_Long() {
        return translationLong;
    }

    public int getTranslationStringID_Short() {
        return translationShort;
    }
}
