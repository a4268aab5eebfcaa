/*
 * Parses a vCard 4.0 TEL line. The constructor registers the parameters this version accepts.
 * Parse splits the value at semicolons that are not escaped, takes the number from a tel: part and
 * the extension from an ext= part, and handles the parameters last.
 */
package com.calnetro.vcardtel;

import com.calnetro.enums.NoneStaticEnumData;
import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardparam.vCardParamAltID;
import com.calnetro.vcardparam.vCardParamPID;
import com.calnetro.vcardparam.vCardParamPref;
import com.calnetro.vcardparam.vCardParamSortAs;
import com.calnetro.vcardparam.vCardParamType;
import com.calnetro.vcardparam.vCardParamValue;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardTelStrategieFourZero extends vCardStrategieParamBase implements IvCardStrategie<vCardTel>
{


	public vCardTelStrategieFourZero() 
	{
		super();
		getParamsParser().add(new vCardParamAltID());
		getParamsParser().add(new vCardParamValue());
		getParamsParser().add(new vCardParamSortAs());
		getParamsParser().add(new vCardParamPID());
		// TYPE is built from a TypeParamEnumTelV4 constant, while the 2.1 and 3.0 strategies use
		// TypeParamEnumTelV3V2.
		getParamsParser().add(new vCardParamType(new NoneStaticEnumData(TypeParamEnumTelV4.bbs)));
		getParamsParser().add(new vCardParamPref());
	}
	public void Parse(vCardVersion ver,vCardTel tel, String line, List<Byte> rawBytes)
	{
		ParserParts parserPart=ParseHelper.GetParserParts(line);
		// split at semicolons that are not escaped by a backslash
		String[] partsValue = parserPart.getValuePart().split("((?<!\\\\);)");
		// For example, "tel:+1-555-0100;ext=12" splits into "tel:+1-555-0100" and "ext=12", while
		// "a\;b" stays as one part.
		boolean telFound=false;
		for (String partValue : partsValue) 
		{
			
			// The check ignores case, so "TEL:" works too; substring(4) strips the four prefix
			// characters. If several parts match, the last one wins.
			if (partValue.toUpperCase().startsWith("TEL:"))
			{
				tel.setTelNumber(vCardTelStrategieHelper.HandleTelNumber(partValue.substring(4)));
				telFound=true;
		   
			}
			else if (partValue.toUpperCase().startsWith("EXT="))
			{
				tel.setExtension(partValue.substring(4));
			}			  	
		}
		// With no tel: part the last split element is used, so a bare "5550100" becomes the
		// number. An empty value splits into one empty string, so the index is always valid.
		if(telFound==false)
		{
			tel.setTelNumber(vCardTelStrategieHelper.HandleTelNumber(partsValue[partsValue.length-1]));
		}
		

		// Parameters are handled after the value here, whereas the 2.1 and 3.0 strategies handle
		// them first.
		HandleParams(ver,tel, parserPart.getParamPart());
		
	}

	
}
