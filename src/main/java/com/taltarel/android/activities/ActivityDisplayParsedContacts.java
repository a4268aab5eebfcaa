/*
 * Gathers parsed vCards from the app's data storage, both those read from local files and those in
 * downloaded web contact lists, and shows them in a list. The gathering runs in a Runnable that
 * onResume posts to a Handler with no delay, so the list is filled only after onResume has
 * returned. Child vCards nested in any collected card are appended after all top-level cards. When
 * the storage reports no parse information at all, a user information event is fired.
 */
package com.taltarel.android.activities;

import android.os.Bundle;
import android.os.Handler;

import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.taltarel.android.activities.support.ActivityBaseList;
import com.taltarel.android.activities.support.vCardListAdapter;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.appstate.WebContactDownloadData;
import com.taltarel.android.library.R;
import com.calnetro.container.IIterator;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.enums.ElementType;
import com.calnetro.vCard;

import java.util.ArrayList;

public class ActivityDisplayParsedContacts extends ActivityBaseList
{
	/**
	 * Lets the anonymous Runnable hand this activity to the list adapter. onResume sets it before
	 * posting.
	 */
	private ActivityDisplayParsedContacts activity;

    @Override    
    public void onCreate(Bundle b)
    {
    	super.onCreate(b);
    }

	@Override
	public void onResume() {
		super.onResume();

		// Post the list filling to the handler
		activity = this;
		// The Handler is created in onResume, so the posted Runnable runs on that same thread's
		// queue once the current work finishes.
		Handler myHandler = new Handler();
		myHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				ArrayList<vCard> vCardsToShow = new ArrayList<vCard>();
				
				// Read vCards to display..
				if (AppState.getInstance().getDataStorage().GetHasParseInformationsToLocalFiles())
				{
					// Cards from local files come first in the list.
					vCardsToShow.addAll(AppState.getInstance().getDataStorage().getvCardsForImport());
				}

				// Read vCards to display..
				if (AppState.getInstance().getDataStorage().GetHasParseInformationsFromWebContacts())
				{
					ArrayList<WebContactDownloadData> parsedListes = AppState.getInstance().getDataStorage().getWebContactDownloadDataForImport();
					
					// Read all parsed lists..
					for (WebContactDownloadData data : parsedListes)
					{
						// Cards from every downloaded web contact list follow, in the order the
						// storage returns the lists.
						vCardsToShow.addAll(data.vcards);
					}
				}
					
				// Children are collected separately and added after the loop, because adding to
				// vCardsToShow while the for-each walks it would throw
				// ConcurrentModificationException. Only one level is expanded: the children's own
				// child lists are not read.
				ArrayList<vCard> childList = new ArrayList<vCard>();
				for(vCard cardFromList : vCardsToShow)
				{
					// Handle the case the the vCard contains a list of vCard childs..
					if (cardFromList.HasElement(ElementType.vCardChildList))
					{
						// Get list-of-childs.
						IIterator itr = cardFromList.GetIterator(ElementType.vCardChildList);
						// Only the first element of the child-list iterator is read, and it is
						// treated as the container holding all children.
						vCardContainerArrayListGeneric childVCards =  itr.next(vCardContainerArrayListGeneric.class);
						
						// At this point all childs should be here..
						IIterator itr2 = childVCards.GetIterator(ElementType.vCard);
						while (itr2.hasNext())
						{
							vCard vcardToShow = itr2.next(vCard.class);
							childList.add(vcardToShow);
						}
					}
				}
				// Example: cards A and B, where A has children a1 and a2, give the rows A, B, a1,
				// a2.
				vCardsToShow.addAll(childList);
				
				// Add data to UI list...
				vCardListAdapter adapter = new vCardListAdapter(vCardsToShow, activity);
				getListView().setAdapter(adapter);
			}
		}, 0); // Startup delay

		// If we have nothing to display
		if (!AppState.getInstance().getDataStorage().GetHasParseInformations())
		{
			// This check runs right after posting, before the posted Runnable has filled the list.
			AppState.getInstance().getAppEvents().fireUserInformation(new ApplicationUserInformationEvent(this, AppState.getInstance().getRunningState()
					.getApplicationContext().getString(R.string.NoParsedInformationAvailable)));
		}
	}

}
