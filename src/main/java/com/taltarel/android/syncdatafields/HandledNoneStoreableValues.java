/*
 * Collects vCard data that this app keeps outside the Android contact fields into multi-string
 * stores, and turns such a store back into a list of unrecognized vCard elements. One store holds
 * the raw unrecognized values. The other holds experimental properties whose keys are not in the
 * known set, plus time zone, geo and, for vCard 4.0 only, category entries, each written for the
 * card's version. Both store methods return null when nothing is collected, and both need a card
 * whose version can be found.
 */
package com.taltarel.android.syncdatafields;

import com.listutils.ListHelper;
import com.valretor.MultiStringStore;
import com.taltarel.helper.CaseInsensitiveHashSet;
import com.calnetro.container.IIterator;
import com.calnetro.container.vCardContainer;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.enums.ElementType;
import com.calnetro.vCardVersionHelper;
import com.calnetro.vcardcategories.vCardCategories;
import com.calnetro.vcardgeo.vCardGEO;
import com.calnetro.vcardtz.vCardTZ;
import com.calnetro.vcardunrecognized.vCardUnrecognized;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;
import com.calnetro.vcardxperimental.vCardXperimental;

import java.util.ArrayList;
import java.util.List;

public class HandledNoneStoreableValues
{	
	// Known xperimental keys, these are excluded from the stored values
	private CaseInsensitiveHashSet knownXperimentalElements;

	public HandledNoneStoreableValues()
	{
		// Keys match without regard to case, so "x-etag-calnetro" is excluded as well.
		this.knownXperimentalElements = new CaseInsensitiveHashSet();
		this.knownXperimentalElements.add("X-CONTACTSYNC-RELATED");
		this.knownXperimentalElements.add("X-CONTACTSYNC-STARRED");
		this.knownXperimentalElements.add("X-ETAG-CALNETRO");
		this.knownXperimentalElements.add("X-VCARDOBJECTURI-CALNETRO");
	}
	
	public String GetStoreForUnrecognizedForContact(vCardContainer vcard)
	{
		List<String> values = new ArrayList<String>();
		
		// The version acts only as a gate here; unrecognized values are stored exactly as held,
		// not rewritten for the version.
		if(vcard != null && vCardVersionHelper.GetVersion(vcard) != null && vcard.HasElement(ElementType.UnrecognizedList))
		{
			IIterator unrecognized = ((vCardContainerArrayListGeneric<?>) vcard
					.GetIterator(ElementType.UnrecognizedList).next(vCardContainerArrayListGeneric.class)).GetIterator(ElementType.Unrecognized);
			
			while(unrecognized.hasNext())
			{
				vCardUnrecognized curUnknown = unrecognized.next(vCardUnrecognized.class);

				values.add(curUnknown.getValue());
			}
		}
		
		// Null rather than an empty store means no data; ConvertToUnrecognizedValuesList turns
		// null back into an empty list.
		return ListHelper.HasValues(values) ? MultiStringStore.CreateDataString(values) : null;
	}
	
	public String GetStoreForUnhandeldXPerimentalValuesForContact(vCardContainer vcard)
	{
		List<String> values = new ArrayList<String>();
		
		if(vcard != null)
		{
			// The version decides how each entry below is written out, and without it nothing is
			// collected.
			vCardVersion curVersion = vCardVersionHelper.GetVersion(vcard);
			
			if(curVersion != null)
			{
				// Handle xperimental properties
				if(vcard.HasElement(ElementType.XPerimentalList))
				{
					IIterator xPerimentalList = ((vCardContainerArrayListGeneric<?>) vcard
							.GetIterator(ElementType.XPerimentalList)
							.next(vCardContainerArrayListGeneric.class)).GetIterator(ElementType.XPerimental);

					while(xPerimentalList.hasNext())
					{
						vCardXperimental xPerimental = xPerimentalList.next(vCardXperimental.class);

						// Properties with other keys, such as X-FOO, are kept as full property
						// text written for the card's version.
						if(this.knownXperimentalElements.contains(xPerimental.getKey())== false)
						{
							values.add(xPerimental.toString(curVersion));
						}
					}
				}
				
				// Time zone and geo entries are kept for every version, unlike categories.
				if(vcard.HasElement(ElementType.TZList))
				{
					IIterator timezoneList = ((vCardContainerArrayListGeneric<?>) vcard.GetIterator(ElementType.TZList).next(vCardContainerArrayListGeneric.class))
							.GetIterator(ElementType.TZ);
					
					while(timezoneList.hasNext())
					{
						vCardTZ curTZ = timezoneList.next(vCardTZ.class);

						values.add(curTZ.toString(curVersion));
					}
				}
				
				if(vcard.HasElement(ElementType.GEOList))
				{
					IIterator geoList = ((vCardContainerArrayListGeneric<?>) vcard.GetIterator(ElementType.GEOList).next(vCardContainerArrayListGeneric.class))
							.GetIterator(ElementType.GEO);
					
					while(geoList.hasNext())
					{
						vCardGEO curGEO = geoList.next(vCardGEO.class);

						values.add(curGEO.toString(curVersion));
					}
				}
				
				if(curVersion.getVersion() == vCardVersionEnum.FourZero)
				{
					// Categories are only stored here for vCard 4.0
					if(vcard.HasElement(ElementType.CategoriesList))
					{
						IIterator categoriesList = ((vCardContainerArrayListGeneric<?>) vcard.GetIterator(ElementType.CategoriesList).next(vCardContainerArrayListGeneric.class))
								.GetIterator(ElementType.Categories);
						
						while(categoriesList.hasNext())
						{
							vCardCategories curT = categoriesList.next(vCardCategories.class);
							
							values.add(curT.toString(curVersion));
						}
					}
					
				}
			}
		}
		
		// The store lists experimental entries first, then time zones, geo and categories, in the
		// order they were read.
		return ListHelper.HasValues(values) ? MultiStringStore.CreateDataString(values) : null;
	}
	
	public vCardContainerArrayListGeneric<vCardUnrecognized> ConvertToUnrecognizedValuesList(String store)
	{
		// Each stored string becomes one unrecognized element holding that value; a null store
		// gives an empty container, never null.
		vCardContainerArrayListGeneric<vCardUnrecognized> unknown = new vCardContainerArrayListGeneric<vCardUnrecognized>(ElementType.UnrecognizedList, vCardUnrecognized.class);
		
		if (store != null)
		{
			List<String> values = MultiStringStore.ParseDataString(store);
			
			for (String curValue : values)
			{
				vCardUnrecognized curUnknown = new vCardUnrecognized();
				
				curUnknown.setValue(curValue);

				unknown.AddElement(curUnknown);
			}
		}
		
		return unknown;
	}
}
