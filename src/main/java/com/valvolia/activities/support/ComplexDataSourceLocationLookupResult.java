/*
 * Holds the WebDAV collections found by a data-source lookup, together with a server certificate
 * fingerprint.
 */
package com.valvolia.activities.support;

import com.listutils.ListHelper;
import com.talbenia.webdavbase.WebDavServerCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ComplexDataSourceLocationLookupResult {
    private final List<WebDavServerCollection> listOfComplexDataSources = new ArrayList<WebDavServerCollection>();
    private final String serverCertificateFingerprint;

    public ComplexDataSourceLocationLookupResult(List<WebDavServerCollection> wdavCollection, String serverCertificateFingerprint) {
        this.serverCertificateFingerprint = serverCertificateFingerprint;
        // The entries are copied into this object's own list, so later changes to the caller's
        // list do not show here; a null or empty input leaves the result empty.
        if (ListHelper.HasValues(wdavCollection)) {
            this.listOfComplexDataSources.addAll(wdavCollection);
        }
    }

    public boolean foundDataSources() {
        return ListHelper.HasValues(this.listOfComplexDataSources);
    }

    public List<WebDavServerCollection> getListOfComplexDataSources() {
        // Callers get a read-only view, so the contents fixed at construction cannot be changed
        // from outside.
        return Collections.unmodifiableList(this.listOfComplexDataSources);
    }

    public String getServerCertificateFingerprint() {
        return serverCertificateFingerprint;
    }

    @Override
    public String toString() {
        return "{serverCertificateFingerprint='" + this.serverCertificateFingerprint + "', listOfComplexDataSources=" + this.listOfComplexDataSources + '}';
    }
}
