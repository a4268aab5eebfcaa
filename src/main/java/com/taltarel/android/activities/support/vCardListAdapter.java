/*
 * Turns a list of vCard objects into rows showing one full name each. For each row getView picks
 * the name in order: the topmost preferred FN from the card's full-name list, else the first FN in
 * that list, else placeholder text. Rows are inflated again on every bind.
 */
package com.taltarel.android.activities.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltarel.android.library.R;
import com.calnetro.container.IIterator;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.enums.ElementType;
import com.calnetro.helper.vCardPreferedHelper;
import com.calnetro.vCard;
import com.calnetro.vcardfn.vCardFN;

import java.util.List;

/**
 * Display helper that displays all vCards that are stored on this device.
 */
public class vCardListAdapter extends BaseAdapter
{
	private Context _context;
	private List<vCard> vCards;
	
	public vCardListAdapter(List<vCard> vCards, Context context)
	{
		this.vCards = vCards;
		_context = context;
	}

	@Override
	public int getCount() 
	{
		return this.vCards.size();
	}

	@Override
	public vCard getItem(int position) 
	{
		return this.vCards.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		vCard vcard = getItem(position);
		
		LinearLayout listItemRow = (LinearLayout) LayoutInflater.from(_context).inflate(R.layout.listrowdisplaycontacts, parent, false);
		
		String fullName;
		// A card without the full-name list element goes straight to the placeholder.
		if ( vcard.HasElement(ElementType.FullNameList) )
		{
			// Only the first FullNameList element is used; next with the class argument returns it
			// for the cast.
			vCardContainerArrayListGeneric fullNamesList = (vCardContainerArrayListGeneric) vcard.GetIterator(ElementType.FullNameList).next(vCardContainerArrayListGeneric.class);
			
			// Created before the preference lookup but used only in the fallback branch.
			IIterator fullNamesIterator = fullNamesList.GetIterator(ElementType.FullName);
			
			// Gets the card and its name list, and returns null when it yields no preferred FN,
			// which drops through to the first entry.
			vCardFN fullNamePrefered = vCardPreferedHelper.GetTopMostPrefered(vcard, fullNamesList, vCardFN.class);
			
			if (fullNamePrefered != null)
			{
				fullName = fullNamePrefered.getFullname();
			}
			else if (fullNamesIterator.hasNext())
			{							
				fullName = ((vCardFN)fullNamesIterator.next(vCardFN.class)).getFullname();
			}
			else
			{
				// The same placeholder is used for a list with no FN entries as for a card with no
				// list at all.
				fullName = "Not defined, contact does not define a full name field!";
			}
		}
		else
		{
			fullName = "Not defined, contact does not define a full name field!";
		}
			
		TextView fullNameTV = (TextView)listItemRow.findViewById(R.id.DisplayvCardFullName);
		fullNameTV.setText(fullName);
		
		return listItemRow;
	}
}
