/*
 * Declares a pair of methods that pass HTML in as a string and read HTML back.
 */
package com.taltarel.android.activities.support;

public interface ShowHTMLJScriptInterface 
{
	public String getLastHtml();
	    
    public void showHTML(String html);
}
