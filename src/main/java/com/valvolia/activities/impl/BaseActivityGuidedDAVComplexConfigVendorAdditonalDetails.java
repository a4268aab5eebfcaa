/*
 * Asks for the pieces a vendor's URL template needs and builds the URL from them. onCreate shows
 * only the input rows that the vendor's known URL types require. The continue button checks the
 * required fields and fills the template. It then wraps the result in the subclass's query details
 * and opens either the OAuth screen or the guided configuration. The vendor is read from the
 * intent again on each use.
 */
package com.valvolia.activities.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.activities.support.AGuidedConfigData;
import com.valvolia.activities.support.AKnownServerOrServiceVendor;
import com.valvolia.activities.support.AUserQueriedDetails;
import com.valvolia.activities.support.EAdditionalConfigParts;
import com.valvolia.activities.support.IKnownProvider;
import com.valvolia.activities.support.KnownUrlType;
import com.valvolia.calendarcontactsyncui.R;

/**
 * Guided DAV setup, step two for vendors whose URL template has placeholders (layout
 * new_webical_guided_caldav_vendor_additonal_details): asks for server, port, user and system name as the
 * template needs, builds the URL and continues with the guided configuration, or for OAuth vendors directly
 * with the authorisation screen.
 */
public abstract class BaseActivityGuidedDAVComplexConfigVendorAdditonalDetails<Q extends AUserQueriedDetails<T, K>, T extends Enum<T>, K extends IKnownProvider<T>> extends BaseActivityBase {
	/** Intent extra: the chosen AKnownServerOrServiceVendor. */
	public static final String EXTRA_VENDOR = "KnownServerOrServiceVendor";

	protected abstract Q generateQueryDetails(String url, String username, K vendor);

	protected abstract Class<?> getClassForActivityGoogleOAuth();

	protected abstract Class<?> getClassForActivityGuidedConfig();

	protected abstract AGuidedConfigData<K> toGDCForOAuth(Q userQuery);

	protected abstract boolean forwardOAuthDirectlyToAuthentication();

	@SuppressWarnings("unchecked")
	protected AKnownServerOrServiceVendor<T, K> getVendor() {
		// Unchecked cast; it returns null when the extra is missing, which onCreate handles by
		// closing the screen.
		return (AKnownServerOrServiceVendor<T, K>) getIntent().getSerializableExtra(EXTRA_VENDOR);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getVendor() == null) {
			finish();
			return;
		}
		setContentView(R.layout.new_webical_guided_caldav_vendor_additonal_details);
		// DomainOrIP and DomainOrIPAndPort both need the server row; only DomainOrIPAndPort needs
		// the port row.
		show(R.id.llServerDomainOrIP, needs(EAdditionalConfigParts.DomainOrIP) || needs(EAdditionalConfigParts.DomainOrIPAndPort));
		show(R.id.llServerPort, needs(EAdditionalConfigParts.DomainOrIPAndPort));
		show(R.id.llSystemName, needs(EAdditionalConfigParts.SystemName));
		// The user row is always visible, even when no URL type needs a user account.
		show(R.id.llUserName, true);
	}

	private boolean needs(EAdditionalConfigParts part) {
		// True as soon as one of the vendor's known URL types uses this part; a vendor without
		// types needs nothing.
		for (KnownUrlType type : getVendor().getKnownTypes()) {
			if (type.getPart() == part)
				return true;
		}
		return false;
	}

	private void show(int id, boolean visible) {
		View view = findViewById(id);
		if (view != null)
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private String field(int id) {
		View view = findViewById(id);
		return view instanceof EditText ? ((EditText) view).getText().toString().trim() : "";
	}

	public void OnContinueClickHandler(View view) {
		AKnownServerOrServiceVendor<T, K> vendor = getVendor();
		String domain = field(R.id.etServerDomainOrIP);
		String port = field(R.id.etServerPort);
		String user = field(R.id.etUsername);
		String system = field(R.id.etSystemName);
		// The port is never required, and user and system name are required only when a URL type
		// uses them.
		if ((domain.isEmpty() && (needs(EAdditionalConfigParts.DomainOrIP) || needs(EAdditionalConfigParts.DomainOrIPAndPort)))
				|| (user.isEmpty() && needs(EAdditionalConfigParts.UserAccount))
				|| (system.isEmpty() && needs(EAdditionalConfigParts.SystemName))) {
			getActivityStrategy().displayOKDialog(R.string.QueriedDetailsMissingDialog);
			return;
		}
		// For example, domain "host" with port "8443" fills the DomainOrIPAndPort placeholder with
		// "host:8443", and an empty port leaves just "host". A placeholder absent from the
		// template leaves it unchanged.
		String url = vendor.getBaseUrl()
				.replace(EAdditionalConfigParts.DomainOrIPAndPort.getUrlPart(), port.isEmpty() ? domain : domain + ":" + port)
				.replace(EAdditionalConfigParts.DomainOrIP.getUrlPart(), domain)
				.replace(EAdditionalConfigParts.UserAccount.getUrlPart(), user)
				.replace(EAdditionalConfigParts.SystemName.getUrlPart(), system);

		Q query = generateQueryDetails(url, user, vendor.getServerType());
		Intent intent;
		// Goes straight to authorisation only when the subclass allows it and the server type
		// supports OAuth; a null server type always takes the guided configuration.
		if (forwardOAuthDirectlyToAuthentication() && vendor.getServerType() != null && vendor.getServerType().supportsOAuth()) {
			intent = new Intent(this, getClassForActivityGoogleOAuth());
			intent.putExtra(BaseActivityGuidedDAVComplexConfigConfiguration.EXTRA_GUIDED_DATA, toGDCForOAuth(query));
		} else {
			intent = new Intent(this, getClassForActivityGuidedConfig());
			intent.putExtra(BaseActivityGuidedDAVComplexConfigConfiguration.EXTRA_QUERIED_DETAILS, query);
		}
		// This screen stays open, so going back returns to the entered details.
		startActivity(intent);
	}
}
