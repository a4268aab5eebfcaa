/*
 * Extends the simple download result by pairing the downloaded vCards and error flag with a web
 * contact entry, which is set once in the constructor.
 */
package com.taltarel.android.network;

import com.taltarel.android.appdatabase.DBAppWebContactEntry;

import java.util.List;

public class DownloadResult extends SimpleDownloadResult {
    private DBAppWebContactEntry webcontact;

    public DownloadResult(List<String> downloadedVCards, boolean haveErrorsOccured, DBAppWebContactEntry webcontact) {
        super(downloadedVCards, haveErrorsOccured);
        this.setWebcontact(webcontact);
    }

    public DBAppWebContactEntry getWebcontact() {
        return webcontact;
    }

    /**
     * Private, so the entry cannot be replaced after construction.
     */
    private void setWebcontact(DBAppWebContactEntry webcontact) {
        this.webcontact = webcontact;
    }
}
