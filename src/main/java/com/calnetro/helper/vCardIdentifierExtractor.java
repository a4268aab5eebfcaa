/*
 * Falls back step by step: the first full name entry, then the first structured name's first and
 * last name, then the UID from UIDHelper, each step running only while the text is still empty.
 * Exceptions are logged and the text built so far is returned, so a null vCard gives an empty
 * string.
 */
package com.calnetro.helper;

import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.calnetro.container.IIterator;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.enums.ElementType;
import com.calnetro.vCard;
import com.calnetro.vcardfn.vCardFN;
import com.calnetro.vcardname.vCardName;

/**
 * Creates a display identifier for a vcard from its full name, its name or its
 * UID
 * 
 */
public class vCardIdentifierExtractor
{

	public static String VCardDisplayText(vCard vcard)
	{
		String txtDisplay = "";

		try
		{
			if (vcard != null)
			{

				// Only the first FullName in the list is used.
				if (vcard.HasElement(ElementType.FullNameList))
				{
					vCardContainerArrayListGeneric<vCardFN> names = (vCardContainerArrayListGeneric<vCardFN>)vcard.GetIterator(ElementType.FullNameList).next(
							vCardContainerArrayListGeneric.class);
					IIterator namesIterator = names.GetIterator(ElementType.FullName);

					if (namesIterator.hasNext())
					{
						vCardFN fn = (vCardFN)namesIterator.next(vCardFN.class);
						txtDisplay = StringUtilsNew.ReturnStringOrNothing(fn.getFullname());
					}
				}
				if (StringUtilsNew.IsNullOrEmpty(txtDisplay) && vcard.HasElement(ElementType.NameList))
				{

					vCardContainerArrayListGeneric<vCardName> names = (vCardContainerArrayListGeneric<vCardName>)vcard.GetIterator(ElementType.NameList).next(
							vCardContainerArrayListGeneric.class);
					IIterator namesIterator = names.GetIterator(ElementType.Name);

					if (namesIterator.hasNext())
					{
						vCardName name = (vCardName)namesIterator.next(vCardName.class);

						// The space is added only when a first name exists: "Ann" and "Lee" give
						// "Ann Lee", a missing first name gives "Lee", but a missing last name
						// leaves "Ann " and skips the UID step.
						txtDisplay = StringUtilsNew.ReturnStringOrNothing(name.getFirstName());

						if (!StringUtilsNew.IsNullOrEmpty(txtDisplay))
							txtDisplay += " ";

						txtDisplay += StringUtilsNew.ReturnStringOrNothing(name.getLastName());

					}
				}
				if (StringUtilsNew.IsNullOrEmpty(txtDisplay))
				{
					txtDisplay = StringUtilsNew.ReturnStringOrNothing(UIDHelper.GetUID(vcard));
				}
			}

		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error deteting vcard identifier!");
		}

		return txtDisplay;
	}

}
