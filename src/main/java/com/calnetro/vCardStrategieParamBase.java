/*
 * Splits a property's parameter string into members and offers each decoded member to the parsers
 * in getParamsParser. Every parser that accepts a member is added to the params of the element
 * being read. Parsers with a defined prefix are sorted ahead of catch-all parsers, so a catch-all
 * sees a member only when no prefixed parser took it.
 */
package com.calnetro;

import com.valretor.StringUtilsNew;
import com.calnetro.interfaces.IvCardParamCheckParseSuccess;
import com.calnetro.interfaces.IvCardParseElement;
import com.calnetro.vcardversion.vCardVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class vCardStrategieParamBase {
	
public void HandleParams(vCardVersion version,vCardParseElementWithParams preading, String Params)
{
	// Collections.sort is stable, so prefixed parsers keep their registration order and catch-alls
	// move to the end. The sort runs on every call.
	Collections. sort(getParamsParser(),parserSortingForNoneStartWithParams );
	
	// A ; preceded by a backslash or by &amp stays inside the member. For example,
	// "TYPE=work;PREF=1" gives ["TYPE=work", "PREF=1"]. An empty Params still yields one empty
	// member.
	String[] paramList = Params.split("(?<!\\\\)(?<!&amp);"); //split by ;
	for(String member:paramList)
	{
		String decodedMember = StringUtilsNew.decodeRFC6868(member);
		
		String[] paramValue = decodedMember.split("(?<!\\\\)=");  // split by =
		
		boolean handled =false;
		
		for(IvCardParseElement element:getParamsParser())
		{
			// Reads as (no prefix and not yet handled) or (prefix matches). Every matching
			// prefixed parser runs even after another one handled the member, but at most one
			// catch-all does.
			if(!element.HasDefinedStartsWith()&&handled==false||element.CompareStartsWith(paramValue[0]))
			{
				element.Parse(version, decodedMember, null);
				
				if(element instanceof IvCardParamCheckParseSuccess)
				{
					if(!((IvCardParamCheckParseSuccess)element).HasParsedValuesSuccessfull())
					{
						// A failed parse is not added and leaves handled false, so a later
						// catch-all still gets the member.
						continue;
					}
				}
				
				preading.getParams().AddElement(element);
				
				handled=true;
			}
		}
		
		if(handled==false)
		{
			HandleDidNotFindParamParser(version, preading, decodedMember, paramValue[0]);
		}
		
	}
}
	
	
private void HandleDidNotFindParamParser(vCardVersion version,vCardParseElementWithParams preading,String wholeParam,String paramName)
{
	
}
	
	private ArrayList<IvCardParseElement> paramsParser = new ArrayList<IvCardParseElement>();

	public List<IvCardParseElement> getParamsParser() {
		return paramsParser;
	}
	
	private final class PlateNotDefinedStartWithParserLast implements Comparator<IvCardParseElement> 
	{

		@Override
		public int compare(IvCardParseElement ob1, IvCardParseElement ob2) {
			
			if(ob1.HasDefinedStartsWith()==ob2.HasDefinedStartsWith())
			{
				return 0;
			}
			
			return ob1.HasDefinedStartsWith() ? -1 : 1;
		}
	}
	
	private final PlateNotDefinedStartWithParserLast parserSortingForNoneStartWithParams = new PlateNotDefinedStartWithParserLast();
}
