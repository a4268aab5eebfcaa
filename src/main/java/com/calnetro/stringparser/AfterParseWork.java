/*
 * Runs the grouping step on the parsed cards and logs any exception instead of passing it to the
 * caller.
 */
package com.calnetro.stringparser;

import com.messageLog.MyLogger;
import com.calnetro.vCard;

import java.util.ArrayList;

public class AfterParseWork {
	public AfterParseWork() {

	}

	public void DoAfterParseWork(ArrayList<vCard> vCards) {
		try {
			AfterParseHelper.FillVCardGroups(vCards);
		} catch (Exception e) {
			MyLogger.Log(e, "Error during filling groups.");
		}
	}
}
