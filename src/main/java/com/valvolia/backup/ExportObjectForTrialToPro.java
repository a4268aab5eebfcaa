/*
 * Holds one exported configuration together with a private copy of its app database entries and
 * the exporting device's licence id; the export serialises a list of these.
 */
package com.valvolia.backup;

import com.proguard.DoNotObfuscate;
import com.valretor.StringUtilsNew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Serialised bridge between one configuration, its app database entries and the exporting device's licence id. */
public class ExportObjectForTrialToPro<C extends Serializable, D extends Serializable> implements Serializable, DoNotObfuscate {
	/**
	 * Must stay the same for exports written by one build to be readable by another; changing it
	 * makes Java deserialisation of older exports fail.
	 */
	private static final long serialVersionUID = -3012707427784649021L;
	/**
	 * Declared as ArrayList so the field itself is serialisable, and it starts empty, so a null
	 * entry list is stored as an empty one.
	 */
	private final ArrayList<D> appDBEntries = new ArrayList<D>();
	private final String deviceLicenseID;
	private final C webical;

	public ExportObjectForTrialToPro(C webical, List<D> appDBEntries, String deviceLicenseID) {
		this.webical = webical;
		if (appDBEntries != null)
			this.appDBEntries.addAll(appDBEntries);
		this.deviceLicenseID = deviceLicenseID;
	}

	public List<D> getAppDBEntries() {
		// Read-only view, so callers cannot alter the stored entries.
		return Collections.unmodifiableList(appDBEntries);
	}

	public String getDeviceLicenseID() {
		return deviceLicenseID;
	}

	public C getWebical() {
		return webical;
	}

	/** Valid with a licence id and a configuration; an empty entry list is allowed. */
	public boolean isValid() {
		return webical != null && !StringUtilsNew.IsNullOrEmpty(deviceLicenseID);
	}
}
