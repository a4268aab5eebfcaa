/*
 * Maps each supported CardDAV provider to four forms: an integer code, a string resource id for
 * display, the web library's CardDAVProvider value, and an autoconfig key. The two static lookups
 * scan the constants for a matching integer or autoconfig string and pass the match through
 * NullHelper.coalesce with GenericCardDAV as the fallback. So a caller gets GenericCardDAV, not a
 * dedicated error, when nothing matches.
 */
package com.taltarel.android.network;

import com.base.NullHelper;
import com.enumeration.EnumUtilsHelper;
import com.valvolia.activities.support.IKnownProvider;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.spinner.DisplayEnum;
import com.proguard.DoNotObfuscate;
import com.talbenia.carddav.CardDAVProvider;

/**
 * Derive enum to provider string representation that should be displayed
 * Unknown values fall back to the generic CardDAV provider
 */
public enum CardDAVProviderApp implements DisplayEnum, IKnownProvider<CardDAVProvider>, DoNotObfuscate {

	/**
	 * Posteo shares CardDAVProvider.General with GenericCardDAV, so the web library value alone
	 * cannot tell these two apart; the integer and autoconfig values can.
	 */
	GenericCardDAV(0, R.string.GenericCardDavType, CardDAVProvider.General, "generic"),
	Google(1, R.string.GoogleType, CardDAVProvider.Google, "google"),
	Tine(2, R.string.TineType, CardDAVProvider.Tine, "tine"),
	Posteo(3, R.string.PosteoType, CardDAVProvider.General, "posteo"),;
	
	private final int databaseRepresentation;
	private final int displayRIDRepresentation;
	private final CardDAVProvider webLibraryRepresentation;
	private final String autoconfigRepresentation;
	
	/**
	 * Matches autoconfigString against each constant's autoconfig key: for example "tine" yields
	 * Tine, while a key that none of the four constants carries falls back to GenericCardDAV.
	 */
	public static CardDAVProviderApp fromAutoConfigString(String autoconfigString)
	{
		return	NullHelper.coalesce(	
									EnumUtilsHelper.getMatchingEnum(CardDAVProviderApp.class, autoconfigString,
											new EnumUtilsHelper.ToValue<CardDAVProviderApp, String>()
												{
													@Override
													public String to(CardDAVProviderApp currentValue)
													{
														return currentValue.getAutoconfigRepresentation();
													}
												}
										)
										,
										CardDAVProviderApp.GenericCardDAV
								);
	}
	
	/**
	 * The same lookup, keyed on the integer code: 3 yields Posteo, while a code outside 0 to 3
	 * resolves to GenericCardDAV.
	 */
	public static CardDAVProviderApp fromDatabaseString(Integer databaseValue)
	{
		return	NullHelper.coalesce(	EnumUtilsHelper.getMatchingEnum(CardDAVProviderApp.class, databaseValue,
											new EnumUtilsHelper.ToValue<CardDAVProviderApp, Integer>()
												{
													@Override
													public Integer to(CardDAVProviderApp currentValue)
													{
														return currentValue.getDatabaseRepresentation();
													}
												}
										)
										,
										CardDAVProviderApp.GenericCardDAV
								);
	}
	
	private CardDAVProviderApp(int databaseRepresentation, int displayRIDRepresentation,
			CardDAVProvider webLibraryRepresentation, String autoconfigRepresentation)
	{	this.databaseRepresentation = databaseRepresentation;
		this.displayRIDRepresentation = displayRIDRepresentation;
		this.webLibraryRepresentation = webLibraryRepresentation;
		this.autoconfigRepresentation = autoconfigRepresentation;
	}

	@Override
	public String getAutoconfigRepresentation()
	{
		return autoconfigRepresentation;
	}

	@Override
	public Integer getDatabaseRepresentation()
	{
		return databaseRepresentation;
	}

	@Override
	public int getDisplayStringRID()
	{
		return displayRIDRepresentation;
	}

	@Override
	public CardDAVProvider getWebLibraryRepresentation()
	{
		return webLibraryRepresentation;
	}

	/**
	 * Identity comparison is enough here because each enum constant is a single instance.
	 */
	@Override
	public boolean isGoogle()
	{
		return this == Google;
	}
	
	@Override
	public boolean supportsOAuth()
	{
		return this == Google;//only Google is supported
	}
}
