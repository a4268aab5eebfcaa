/*
 * Records parser metadata on a vCard. The raw lines are joined with CRLF and hashed with MD5. The
 * hash is stored as a calneTroInformation entry in the card's parser information container, which
 * is created the first time it is needed.
 */
package com.calnetro.parserinformations;

import com.valretor.HashCalculator;
import com.valretor.StringUtilsNew;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.enums.ElementType;
import com.calnetro.vCard;

import java.util.List;

public class ParserInformationHelper
{
	public static void AddHashBeforeParsed(vCard vCard, List<String> parts)
	{
		// The hash covers the lines joined by CRLF, so changing the separator changes every stored
		// hash.
		String hashText = HashCalculator.MD5(StringUtilsNew.AssembleWithLineBreaks(parts,
				"\r\n"));
		
		CheckForParseInformationList(vCard).AddElement(
				new calneTroInformation(ParserInformationType.HashOfParsedStrings, hashText));
	}
	
	private static vCardContainerArrayListGeneric<calneTroInformation> CheckForParseInformationList(vCard vCard)
	{
		// The container is added only when it is missing, so repeated calls add to the same list
		// rather than creating a new one each time.
		if (!vCard.HasElement(ElementType.ParserInformationList))
		{
			vCard.AddElement(new vCardContainerArrayListGeneric<calneTroInformation>(
					ElementType.ParserInformationList, calneTroInformation.class));
		}
		
		// Returns the first parser information container, either the existing one or the one just
		// added.
		return (vCardContainerArrayListGeneric) vCard.GetIterator(ElementType.ParserInformationList).next(
				vCardContainerArrayListGeneric.class);
	}
}
