/*
 * Holds a download's outcome: the downloaded vCard strings and an error flag, both fixed at
 * construction because the setters are private. It reports operation state through the interface
 * and derives sync status from the vCard list, not from a stored flag.
 */
package com.taltarel.android.network;

import com.listutils.ListHelper;
import com.taltarel.android.network.directsync.carddav.INetworkOperationStateResult;

import java.util.ArrayList;
import java.util.List;

public class SimpleDownloadResult implements INetworkOperationStateResult {
    private List<String> downloadedVCards = new ArrayList<String>();
    private boolean haveErrorsOccured;

    public SimpleDownloadResult(List<String> downloadedVCards, boolean haveErrorsOccured) {
        // The caller's list reference is stored as given and replaces the initial empty list.
        this.setDownloadedVCards(downloadedVCards);
        this.setHaveErrorsOccured(haveErrorsOccured);
    }

    public List<String> getDownloadedVCards() {
        return downloadedVCards;
    }

    private void setDownloadedVCards(List<String> downloadedVCards) {
        this.downloadedVCards = downloadedVCards;
    }

    @Override
    public boolean getHaveErrorsOccured() {
        return haveErrorsOccured;
    }

    private void setHaveErrorsOccured(boolean haveErrorsOccured) {
        this.haveErrorsOccured = haveErrorsOccured;
    }

    @Override
    public boolean wereServerChangesSynced() {
        // Server changes count as synced whenever ListHelper accepts the list as having values.
        return ListHelper.HasValues(this.downloadedVCards);
    }

}
