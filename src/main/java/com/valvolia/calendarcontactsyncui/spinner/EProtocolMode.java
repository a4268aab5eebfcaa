/*
 * URL schemes, each carrying label and description string ids for display and a list of accepted
 * URL prefixes whose first entry is the form attached to bare URLs. getModeForUrl detects a URL's
 * scheme from these prefixes, and the two instance helpers rely on it to strip or add a scheme.
 */
package com.valvolia.calendarcontactsyncui.spinner;

import com.base.Optional;
import com.valvolia.calendarcontactsyncui.R;
import com.valretor.StringUtilsNew;

public enum EProtocolMode implements DisplayDetailedEnum
{
	HTTP(R.string.protocolHTTP, R.string.protocolHTTPDesc, "http://", "webcal://", "http:/", "http:///"),
	HTTPS(R.string.protocolHTTPS, R.string.protocolHTTPSDesc,  "https://", "webcals://", "https:/", "https:///"),
	FTP(R.string.protocolFTP, R.string.protocolFTPDesc, "ftp://", "ftp:/", "ftp:///"),
	FTPS(R.string.protocolFTPS, R.string.protocolFTPSDesc, "ftps://", "ftps:/", "ftps:///"),
	FTPES(R.string.protocolFTPES, R.string.protocolFTPESDesc, "ftpes://", "ftpes:/"),
	SFTP(R.string.protocolSFTP, R.string.protocolSFTPDesc,  "sftp://", "sftp:/");
	
	private final int RIDLabel;
	private final int RIDDescription;
	private final String[] protocolDefinition;
	
	EProtocolMode(int ridLabel, int ridDescription,  String... protocolDefinitions)
	{
		this.RIDLabel = ridLabel;
		this.RIDDescription = ridDescription;
		this.protocolDefinition = protocolDefinitions;
	}
	
	@Override
	public int getDescriptionRID()
	{
		return this.RIDDescription;
	}

	@Override
	public int getDisplayStringRID()
	{
		return this.RIDLabel;
	}
	
	private String[] getProtocolDefinition()
	{
		return this.protocolDefinition;
	}
	
	public static Optional<EProtocolMode> getModeForUrl(String url)
	{
		if(StringUtilsNew.IsNullOrEmpty(url))
		{
			return Optional.empty();
		}
		Optional<EProtocolMode> mode = Optional.empty();
		// Constants are tried in declaration order and the first accepted one wins; a null or
		// empty URL gives empty.
		for(EProtocolMode option : EProtocolMode.values())
		{
			if(StringUtilsNew.StartWithIgnoreCase(url, option.getProtocolDefinition()))
			{
				mode = Optional.of(option);
				break;
			}
		}
		return mode;
	}
	
	/**
	 * The prefixes stripped belong to the mode detected in the URL, which need not be the constant
	 * this is called on.
	 */
	public String removeModeFromUrl(String url)
	{
		Optional<EProtocolMode> protocolExtracted = getModeForUrl(url);
		if(protocolExtracted.isPresent())
		{
			// Prefixes are passed to removeFromStart in array order, with the two-slash forms
			// listed before their shorter variants.
			for(String protocolDefinition : protocolExtracted.get().getProtocolDefinition())
			{
				url = StringUtilsNew.removeFromStart(url, protocolDefinition);
			}
		}
		
		return url;
	}
	
	public String attachModeToUrl(String url)
	{
		Optional<EProtocolMode> protocolExtracted = getModeForUrl(url);
		if(protocolExtracted.isPresent())
		{
			return url;
		}
		
		return protocolDefinition[0] + url;
	}
}
