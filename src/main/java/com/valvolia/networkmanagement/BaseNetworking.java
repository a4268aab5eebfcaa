/*
 * HandleComplexConfigs drives the run. It restores accounts and storage once, skips configurations
 * the enterprise licence rejects when that check applies, syncs the rest one at a time and hands
 * all statistics to the display once. sync asks the subclass for access objects that match the
 * configuration's direction and derives one error flag from exceptions and statistics. It then
 * writes outcome, time, failure count and fingerprint into the configuration before the subclass
 * persists it.
 */
package com.valvolia.networkmanagement;

import com.draritra.Tuple;
import com.messageLog.MyLogger;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.fingerprint.BaseCertificateFingerprintHelper;
import com.valvolia.fingerprint.IReadFingerprintDetails;
import com.valvolia.network.ComplexConfigSyncMode;
import com.valvolia.network.LastSyncSucessfull;
import com.valvolia.statistics.BaseDisplayStatistics;
import com.valvolia.statistics.BaseStatisticsSimpleDownload;
import com.valvolia.statistics.BaseSyncStatistics;
import com.valvolia.statistics.BaseSyncStatisticsOptimizedServerToClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The sync loop: each configuration is synced in its direction with the access the subclass
 * creates, its outcome, time, failure count and server fingerprint are stored, and the statistics
 * of all configurations are shown at the end.
 *
 * @param <T> configuration type
 * @param <C> sub-configuration type a complex download reports (Void when there are none)
 */
public abstract class BaseNetworking<T extends INetworkComplexConfig, C> {
    protected abstract void storeChangedComplexConfigInAppDB(T config);

    protected abstract void startedExecutingSyncFireEvent(T config);

    protected abstract void restoreDeletedAccountsAndDataStorage(List<T> configs);

    protected abstract boolean ShouldCheckEnterpriseOfflineLicensing();

    protected abstract BaseCertificateFingerprintHelper getCertFinterprintHelper();

    protected abstract BaseDisplayStatistics getStatisticDisplay();

    protected abstract ISimpleNetworkAccess<T> getSimpleDownloadNetworkAccess();

    protected abstract boolean IsWebiCalValidForEnterpriseLicense(T config);

    protected abstract ISyncClientToServer<T> getClientToServerNetworkAccess(ESyncMode syncMode);

    protected abstract ISyncClientToServer<T> getClientToServerNetworkAccess(ESyncMode syncMode, List<C> complexConfig);

    protected abstract ISyncServerToClient<T, C> getServerToClientNetworkAcess(ESyncMode syncMode, boolean complexConfigMultipleSyncConnections, ComplexConfigSyncMode complexConfigSyncMode);

    protected abstract BaseStatisticsSimpleDownload parseAndStoreOneWayDataReturnStatistic(T config, DownloadResult<T> result);

    /** Syncs the given configurations one after the other (the caller checked the licence and chose them). */
    public void HandleComplexConfigs(List<T> configs, ComplexConfigSyncMode mode) {
        // Runs once, before the first configuration is synced.
        restoreDeletedAccountsAndDataStorage(configs);
        // Read once per run, not once per configuration.
        boolean checkEnterpriseLicense = ShouldCheckEnterpriseOfflineLicensing();
        List<BaseSyncStatistics> statistics = new ArrayList<BaseSyncStatistics>();
        for (T config : configs) {
            // Rejected configurations get no statistics and no stored outcome; their last-sync
            // fields stay as they were.
            if (checkEnterpriseLicense && !IsWebiCalValidForEnterpriseLicense(config)) {
                MyLogger.Warn("The enterprise licence does not allow syncing " + config.getConfigName());
                continue;
            }
            statistics.addAll(sync(config, mode));
        }
        // The display is called once even when the list is empty; the flag tells it whether auto
        // sync started the run.
        getStatisticDisplay().DisplayStatistics(statistics, mode == ComplexConfigSyncMode.AutoSyncMode);
    }

    /**
     * Exceptions inside the sync are logged and counted as a failed sync rather than passed on.
     * The returned list never contains null.
     */
    private List<BaseSyncStatistics> sync(T config, ComplexConfigSyncMode mode) {
        startedExecutingSyncFireEvent(config);
        List<BaseSyncStatistics> statistics = new ArrayList<BaseSyncStatistics>();
        boolean errors = false;
        try {
            ESyncMode syncMode = config.getConnectionType();
            ESyncDirection direction = config.getSyncDirection();
            // For a one-way download, a null result or reported errors skip parsing, so nothing is
            // stored and no statistics are added.
            if (direction == ESyncDirection.OneWayServerToClient) {
                DownloadResult<T> download = getSimpleDownloadNetworkAccess().download(config);
                errors = download == null || download.getHaveErrorsOccured();
                if (!errors) {
                    BaseStatisticsSimpleDownload stats = parseAndStoreOneWayDataReturnStatistic(config, download);
                    // Copied onto the statistics because the fingerprint check below reads
                    // fingerprints only from statistics.
                    stats.setMostRecentFingerprint(download.mostRecentFingerprint());
                    statistics.add(stats);
                }
            } else if (direction == ESyncDirection.TwoWay) {
                // For a two-way sync the download runs first, with true for
                // complexConfigMultipleSyncConnections. The sub-configurations it reports are then
                // passed on to the upload access.
                Tuple<BaseSyncStatisticsOptimizedServerToClient, List<C>> down = getServerToClientNetworkAcess(syncMode, true, mode).SyncComplex(config);
                statistics.add(down.getElement1());
                // A failed download skips the upload, so its statistics alone decide the outcome.
                if (!down.getElement1().haveErrorsOccured()) {
                    // A null list becomes an empty one, so the upload access always receives a
                    // list.
                    List<C> found = down.getElement2() != null ? down.getElement2() : Collections.<C>emptyList();
                    statistics.add(getClientToServerNetworkAccess(syncMode, found).Sync(true, config));
                }
            } else if (direction == ESyncDirection.OneWayClientToServer || direction == ESyncDirection.Archive) {
                statistics.add(getClientToServerNetworkAccess(syncMode).Sync(true, config));
            } else {
                // Every other direction gets a simple server-to-client sync, with false for
                // multiple connections.
                statistics.add(getServerToClientNetworkAcess(syncMode, false, mode).SyncSimple(config));
            }
            // Any null or failed statistic marks the whole sync failed. For example, a clean
            // download followed by an upload error stores No and raises the failure count by one.
            for (BaseSyncStatistics stats : statistics) errors |= stats == null || stats.haveErrorsOccured();
        } catch (Exception e) {
            MyLogger.Log(e, "Error syncing " + config.getConfigName());
            errors = true;
        }
        // Removes every null, so the loop below and the caller never see one.
        statistics.removeAll(Collections.singleton(null));
        // The time is set whether the sync succeeded or failed.
        config.setLastSyncDateTime(new Date());
        config.setLastSyncSucessFull(errors ? LastSyncSucessfull.No : LastSyncSucessfull.Yes);
        // Failures accumulate across runs until one success resets the count.
        if (errors) config.increaseFailedSyncCount();
        else config.resetFailedSyncCountSinceLastSuccess();
        // Runs after failed syncs too, and statistics without a fingerprint are skipped inside
        // checkFingerprint. With two statistics, as in a two-way sync, the second one is compared
        // against the fingerprint the first one just stored.
        for (final BaseSyncStatistics stats : statistics)
            getCertFinterprintHelper().checkFingerprint(config, config.getConfigName(), new IReadFingerprintDetails() {
                public String mostRecentFingerprint() {
                    return stats.getMostRecentFingerprint();
                }

                public boolean wasAbleToIdentifyFingerprint() {
                    return stats.getMostRecentFingerprint() != null && !stats.getMostRecentFingerprint().isEmpty();
                }
            });
        // Persists last, after the outcome fields and the fingerprint have been set on config.
        storeChangedComplexConfigInAppDB(config);
        return statistics;
    }
}
