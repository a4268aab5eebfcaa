package com.taltarel.android.appstate;

import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.calnetro.vCard;

import java.util.List;

/** The vCards of one downloaded server file and the configuration they belong to. */
public class WebContactDownloadData
{
	public final List<vCard> vcards;
	public final DBAppWebContactEntry webContact;

	public WebContactDownloadData(List<vCard> vcards, DBAppWebContactEntry webContact)
	{
		this.vcards = vcards;
		this.webContact = webContact;
	}
}
