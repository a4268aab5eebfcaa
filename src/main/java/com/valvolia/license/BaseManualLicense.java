/*
 * Checks a license against a fixed list of HTTP mirrors. Each URL is built as mirror base, then
 * the folder from getLicenseFolder, then the license file name.
 * DownloadAndCheckLicenseFileFromMyServer gathers device IDs from the license file on every mirror
 * and asks the subclass's license helper whether any of them matches this device.
 * isLicenseAvailableOnTheServer only probes whether the file exists, stopping at the first mirror
 * that reports it. Subclasses supply the folder and the helper.
 */
package com.valvolia.license;

import android.os.Build;

import com.listutils.ListHelper;
import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.talbenia.nonewebdav.helper.HTTPClientFactory;
import com.talbenia.nonewebdav.helper.IHTTPAccess;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseManualLicense {

    /**
     * Mirrors are tried in list order; each base ends with a slash, so getLicenseFolder is
     * appended directly.
     */
    private final List<String> baseServerUrls = new ArrayList<String>() {
        {
            add("https://license-mirror-one.example/");
            add("https://license-mirror-two.example/license/");
        }
    };

    public abstract String getLicenseFolder();

    /**
     * Returns true on the first ID the helper accepts; an empty download, including a null or
     * empty file name, gives false.
     */
    protected boolean DownloadAndCheckLicenseFileFromMyServer(String licenseFileName) {
        List<String> allDeviceIDs = downloadDeviceIdsForLicense(licenseFileName);

        for (String deviceID : allDeviceIDs) {
            if (getLicenseHelper().doesDeviceIDMatchToThisDevice(deviceID)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Every mirror is queried even after one succeeds, so IDs from both are combined; with two
     * mirrors each listing 8 IDs the result holds 10. An exception on any mirror ends the loop,
     * and the IDs gathered so far are still returned.
     */
    private List<String> downloadDeviceIdsForLicense(String licenseFileName){
        List<String> idsOfDevicesRegisteredForThisLicense = new ArrayList<>();

        if (StringUtilsNew.IsNullOrEmpty(licenseFileName)) {
            return idsOfDevicesRegisteredForThisLicense;
        }

        try {
            for (String singleBaseServerUrl : baseServerUrls) {
                String baseServerUrlWithLicenseFolder = singleBaseServerUrl + getLicenseFolder();

                String fullLicenseServerUrl = baseServerUrlWithLicenseFolder + licenseFileName;

                IHTTPAccess client = HTTPClientFactory.GetHttpClient(Build.VERSION.SDK_INT);
                List<String> deviceIDs = client.DownloadTextFromUrl(fullLicenseServerUrl, null, null);

                if (!client.get_haveErrorsOccured() && ListHelper.HasValues(deviceIDs)) {
                    // only take at most 5 lines per server
                    for (int i = 0; i < deviceIDs.size() && i < 5; i++) {
                        idsOfDevicesRegisteredForThisLicense.add(deviceIDs.get(i));
                    }
                }
            }
        } catch (Exception error) {
            MyLogger.Log(error, "Error downloading all licenses");
        }
        return idsOfDevicesRegisteredForThisLicense;
    }

    /**
     * Each mirror's result replaces the previous status, and only Available ends the loop early.
     * If the first mirror errors and the second reports the file missing, the result is
     * NotAvailable; if the last mirror errors, it is GenericError. An exception returns whatever
     * status was set before it.
     */
    public OnlineLicenseStatus isLicenseAvailableOnTheServer(String licenseFileName) {
        OnlineLicenseStatus licenseStatus = OnlineLicenseStatus.NotAvailable;

        if (StringUtilsNew.IsNullOrEmpty(licenseFileName)) {
            return licenseStatus;
        }

        try {
            for (String singleBaseServerUrl : baseServerUrls) {
                String baseServerUrlWithLicenseFolder = singleBaseServerUrl + getLicenseFolder();

                String fullLicenseServerUrl = baseServerUrlWithLicenseFolder + licenseFileName;

                IHTTPAccess client = HTTPClientFactory.GetHttpClient(Build.VERSION.SDK_INT);
                boolean isLicenseAvailable = client.DoesFileExist(fullLicenseServerUrl, null, null);

                if (isLicenseAvailable) {
                    licenseStatus = OnlineLicenseStatus.Available;
                } else {
                    licenseStatus = OnlineLicenseStatus.NotAvailable;
                }

                // The client's error flag overrides the existence result, so a true from
                // DoesFileExist still becomes GenericError when errors were recorded.
                if (client.get_haveErrorsOccured()) {
                    licenseStatus = OnlineLicenseStatus.GenericError;
                    MyLogger.Error("Error war recognized during license available check!");
                }

                if (licenseStatus == OnlineLicenseStatus.Available) {
                    return licenseStatus;
                }
            }
        } catch (Exception error) {
            MyLogger.Log(error, "Error checking license for existence");
        }

        return licenseStatus;
    }

    protected abstract BaseLicenseHelper getLicenseHelper();
}
