/*
 * Describes one configured web contact source reached over HTTP, FTP or CardDAV: its name, address
 * and credentials, certificate settings, sync direction, schedule, group handling and the state of
 * its last sync. It implements the network, backup, certificate, duplicate-check and auto-sync
 * interfaces, so those parts of the app read and update the same object. Several setters ignore
 * null or negative input, which lets the constructor's defaults survive. resetVolatileInformation
 * clears run-time sync state while keeping the configuration, and to() turns the entry into a list
 * item that carries the entry itself as its tag.
 */
package com.taltarel.android.appdatabase;

import com.base.NullHelper;
import com.base.Optional;
import com.valvolia.activities.datatypes.ConfigWorkWeek;
import com.valvolia.activities.datatypes.EAutoSyncInterval;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.activities.datatypes.EWebDavProvider;
import com.valvolia.activities.support.IComplexConfig;
import com.valvolia.activities.support.IDuplicateConfigCheck;
import com.valvolia.autosync.IAutoSyncConfigSource;
import com.valvolia.backup.IBackupableDataConfig;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListItem;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.fingerprint.ICertCheckConfig;
import com.valvolia.network.LastSyncSucessfull;
import com.valvolia.networkmanagement.INetworkComplexConfig;
import com.proguard.DoNotObfuscate;
import com.draritra.DatabaseId;
import com.valretor.StringUtilsNew;
import com.taltarel.android.androidaccounts.AccountHelperForContactGroupOperations;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.network.CardDAVProviderApp;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class DBAppWebContactEntry implements Serializable,
        INetworkComplexConfig,
        IBackupableDataConfig<BaseAccountIdentifier>,
        ICertCheckConfig,
        IDuplicateConfigCheck,
        IAutoSyncConfigSource,
        IComplexConfig<CardDAVProviderApp, BaseAccountIdentifier>,
        DoNotObfuscate
{
    private static final long serialVersionUID = -2975815105764415138L;
    private DatabaseId dbID = DatabaseId.undefined();
    private String name;
    /**
     * No default; stays null until setLastSyncDateTime is called, and resetVolatileInformation
     * sets it back to null.
     */
    private Date lastSyncTime;
    private ESyncMode connectionType;
    private String URL;
    private String username;
    private String password;
    private EAutoSyncInterval customSyncIntervall;
    private String androidSyncAccountName;
    private CardDAVProviderApp cardDAVProvider;
    private LastSyncSucessfull lastSyncSucessFull = LastSyncSucessfull.Undefined;
    /**
     * Counts failed syncs since the last success; increaseFailedSyncCount adds one, and the setter
     * rejects negative values.
     */
    private long failedSyncCountSinceLastSuccess;
    private String clientCeritificateAlias;
    private String serverCertificateFingerprint;
    private EComplexConfigActive active = EComplexConfigActive.Active;
    private EWebContactCardDAVGroupMode groupMode;
    private ConfigWorkWeek syncDuringDayHours;

    // CardDAVSpecific information
    private String cardDAVAdressookCTAG = null;

    private ESyncDirection syncDirection = ESyncDirection.OneWayServerToClientOptimized;

    /**
     * Sets the defaults that the null-ignoring setters below keep: global sync interval, generic
     * CardDAV provider, undefined last-sync state, zero failures, automatic group mode and the
     * default work week. dbID is assigned last through setDBID, which accepts it because the field
     * still holds the undefined ID.
     */
    public DBAppWebContactEntry(final DatabaseId dbID) {
        this.customSyncIntervall = EAutoSyncInterval.UseGlobalSetting;
        this.cardDAVProvider = CardDAVProviderApp.GenericCardDAV;
        this.lastSyncSucessFull = LastSyncSucessfull.Undefined;
        this.failedSyncCountSinceLastSuccess = 0;
        this.cardDAVAdressookCTAG = null;
        this.serverCertificateFingerprint = null;
        this.groupMode = EWebContactCardDAVGroupMode.Automatic;
        syncDuringDayHours = ConfigWorkWeek.defaultConfig();

        setDBID(dbID);
    }

    @Override
    public long amountOfFailedSyncSinceLastSuccess() {
        return failedSyncCountSinceLastSuccess;
    }

    @Override
    public EComplexConfigActive getActive() { return active; }

    public void setActive(EComplexConfigActive active) { this.active = active; }

    public String getAndroidSyncAccountName() {
        return androidSyncAccountName;
    }

    public void setAndroidSyncAccountName(String androidSyncAccountName) {
        this.androidSyncAccountName = androidSyncAccountName;
    }

    @Override
    public Optional<BaseAccountIdentifier> getAssignedDataStorage() {
        // Yields the base account only when it is defined and also exists as an Android account;
        // in every other case null is passed to Optional.of.
        BaseAccountIdentifier id = AccountHelperForContactGroupOperations.getBaseAccount(this);
        return Optional.of((BaseAccountIdentifier.isUndefined(id) || !AndroidAccountManagement.ExistsAccount(id)) ? null : id);
    }

    @Override
    public CardDAVProviderApp getCalDavOrCardDAVProvider() { return cardDAVProvider; }

    public String getCardDAVAdressookCTAG() { return cardDAVAdressookCTAG; }

    public void setCardDAVAdressookCTAG(String cardDAVAdressookCTAG) {
        this.cardDAVAdressookCTAG = cardDAVAdressookCTAG;
    }

    @Override
    public String getClientCeritifcateAlias() {
        return clientCeritificateAlias;
    }

    @Override
    public String getConfigName() {
        return name;
    }

    @Override
    public ESyncMode getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(ESyncMode connectionType) {
        this.connectionType = connectionType;
    }

    @Override
    public EAutoSyncInterval getCustomSyncIntervall() {
        return customSyncIntervall;
    }

    /**
     * Null is ignored and the previous interval is kept, initially UseGlobalSetting.
     */
    public void setCustomSyncIntervall(EAutoSyncInterval autoSync) {
        if( autoSync != null ) {
            this.customSyncIntervall = autoSync;
        }
    }

    @Override
    public DatabaseId getDatabaseId() {
        return dbID;
    }

    public EWebContactCardDAVGroupMode getGroupMode() { return groupMode; }

    public void setGroupMode(final EWebContactCardDAVGroupMode groupMode) {
        if (groupMode != null) {
            this.groupMode = groupMode;
        }
    }

    public LastSyncSucessfull getLastSyncSucessFull() {
        return lastSyncSucessFull;
    }

    @Override
    public void setLastSyncSucessFull(LastSyncSucessfull lastSyncSucessFull) {
        // A null argument is stored as Undefined, so getLastSyncSucessFull and to() can call
        // methods on the result.
        if( lastSyncSucessFull != null ) {
            this.lastSyncSucessFull = lastSyncSucessFull;
        } else {
            this.lastSyncSucessFull = LastSyncSucessfull.Undefined;
        }
    }

    public Date getLastSyncTime() {
        return lastSyncTime;
    }

    @Override
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public BaseAccountIdentifier getRelatedDeviceDataStorage() {
        // Unlike getAssignedDataStorage, this returns the account without checking that it exists
        // on the device.
        return AccountHelperForContactGroupOperations.getBaseAccount(this);
    }

    @Override
    public String getServerCertificateFingerprint() {
        return serverCertificateFingerprint;
    }

    @Override
    public void setServerCertificateFingerprint(String serverCertificateFingerprint) {
        if( serverCertificateFingerprint != null ) {
            this.serverCertificateFingerprint = serverCertificateFingerprint;
        }
    }

    @Override
    public ESyncDirection getSyncDirection() {
        return syncDirection;
    }

    public void setSyncDirection(ESyncDirection syncDirection) {
        if( syncDirection != null ) {
            this.syncDirection = syncDirection;
        }
    }

    @Override
    public long getSyncIntervallMillisec() {
        // The global setting is read on every call, even when a custom interval overrides it. With
        // UseGlobalSetting the result is the app-wide value; with any other interval it is that
        // enum's getMillisec().
        long globalSettingValue = AppState.getInstance().getSettings().GetAutosyncIntervalMillisec();
        return (getCustomSyncIntervall() == EAutoSyncInterval.UseGlobalSetting) ? globalSettingValue : getCustomSyncIntervall().getMillisec();
    }

    /**
     * Just return a URI in a good enough formatted state
     */
    @Override
    public String getURL() {
        String ret = null;
        if( URL != null) {
            if( (connectionType == ESyncMode.HTTP || connectionType == ESyncMode.CardDAV ) && URL.toUpperCase().startsWith("HTTP") == false) {
                ret = "http://" + URL;
            } else if( connectionType == ESyncMode.FTP && StringUtilsNew.StartWithIgnoreCase(URL, "FTP", "SFTP") == false){
                ret = "ftp://" + URL;
            } else {
                ret = URL;
            }

            ret = ret.trim();
        }

        return ret;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    @Override
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public EWebDavProvider getWebDavProvider() {
        // Always GenericWebDAV, independent of the stored CardDAV provider.
        return EWebDavProvider.GenericWebDAV;
    }

    @Override
    public ConfigWorkWeek getWorkWeekConfig() { return syncDuringDayHours; }
    @Override
    public void setWorkWeekConfig(final ConfigWorkWeek config) {
        // A null config is replaced by ConfigWorkWeek.defaultConfig(), as in the constructor.
        syncDuringDayHours = config != null ? config : ConfigWorkWeek.defaultConfig();
    }

    @Override
    public boolean hasPassword() {
        return !StringUtilsNew.IsNullOrEmpty(getPassword());
    }

    public boolean HasSyncAccountDefined() {
        return !StringUtilsNew.IsNullOrEmpty(getAndroidSyncAccountName());
    }

    @Override
    public void increaseFailedSyncCount() { failedSyncCountSinceLastSuccess = failedSyncCountSinceLastSuccess + 1; }

    public void resetCtag() {
        // A fresh random UUID, so the new value does not match a CTAG stored earlier.
        setCardDAVAdressookCTAG(UUID.randomUUID().toString());
    }

    @Override
    public void resetDBIdToDefault() { dbID = DatabaseId.undefined();}

    @Override
    public void resetFailedSyncCountSinceLastSuccess() { setFailedSyncCountSinceLastSuccess(0); }

    @Override
    public void resetPasswortToEmpty() { setPassword(""); }

    @Override
    public void resetVolatileInformation() {
        // Clears the state of past runs (last sync time, result and failure count) and gives the
        // CTAG a new random value; name, URL, credentials and other settings stay untouched.
        setLastSyncDateTime(null);
        setLastSyncSucessFull(LastSyncSucessfull.Undefined);
        resetFailedSyncCountSinceLastSuccess();
        setServerCertificateFingerprint(null);
        resetCtag();
    }

    public void setCardDAVProvider(CardDAVProviderApp cardDAVProvider) {
        this.cardDAVProvider = cardDAVProvider;
    }

    public void setClientCeritificateAlias(String aliasClientCertificate) {
        this.clientCeritificateAlias = aliasClientCertificate;
    }

    public void setDBID(final DatabaseId dbID) {
        // only set while not yet defined
        if (!DatabaseId.isDefined(this.dbID)) {
            this.dbID = DatabaseId.undefinedIfNull(dbID);
        }
    }

    public void setFailedSyncCountSinceLastSuccess( long count) {
        if( count >= 0) {
            this.failedSyncCountSinceLastSuccess = count;
        }
    }

    @Override
    public void setLastSyncDateTime(Date lastSyncDateTime) {
        this.lastSyncTime = lastSyncDateTime;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public DataSourceListItem<DBAppWebContactEntry> to() {
        // A missing connection type is shown as HTTP via coalesce; the entry is stored as the
        // item's tag so a selected item leads back to it.
        final DataSourceListItem<DBAppWebContactEntry> res = new DataSourceListItem<DBAppWebContactEntry>(
            getConfigName(),
            getURL(),
            getUsername(),
            getLastSyncTime(),
            getLastSyncSucessFull().to(),
            NullHelper.coalesce(
                getConnectionType(),
                ESyncMode.HTTP
            )
        );

        res.setTag(this);

        return res;
    }

    @Override
    public DataSourceListItem.LastSyncSucessFull wasLastSyncSucessfull() {
        return getLastSyncSucessFull().to();
    }

    @Override
    public boolean isValid() {
        // Always true; no field is checked.
        return true;
    }
}
