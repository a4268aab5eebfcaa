/*
 * Wraps the results of a contacts batch operation, together with whether an import result was set
 * at all and whether the import failed for being too large.
 */
package com.taltarel.android.devicecontacthandling;

import android.content.ContentProviderResult;

public class ContactImportResult
{
	private ContentProviderResult[] importResult;
	private boolean isDefined;
	private boolean didTheImportFailBecauseTooLargeError;

	/**
	 * The no-argument form marks the result as undefined, so didImportWork reports false even
	 * though the array is empty rather than null.
	 */
	public ContactImportResult()
	{
		this.importResult = new ContentProviderResult[0];
		this.isDefined = false;
	}

	public ContactImportResult(ContentProviderResult[] importResult)
	{
		this.isDefined = true;
		this.importResult = importResult;
	}

	/**
	 * True only for a defined result with a non-null, non-empty array; a defined result with zero
	 * entries counts as not working.
	 */
	public boolean didImportWork()
	{
		boolean result = false;

		if (this.isDefined == true)
		{
			if (this.importResult != null)
			{
				if (this.importResult.length > 0)
				{
					result = true;
				}
			}
		}

		return result;
	}

	public ContentProviderResult[] getImportResult()
	{
		return importResult;
	}
	
	public boolean didTheImportFailBecauseTooLargeError()
	{
		return this.didTheImportFailBecauseTooLargeError;
	}
	
	public void setDidTheImportFailBecauseTooLargeError(boolean value)
	{
		this.didTheImportFailBecauseTooLargeError = value;
	}

	
}
