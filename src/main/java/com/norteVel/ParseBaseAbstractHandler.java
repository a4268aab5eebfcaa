/*
 * Walks the stored iCalendar rows, joins wrapped rows and hands each to the subclass's Handle with
 * its key and value.
 */
package com.norteVel;

import com.messageLog.MyLogger;

import java.util.List;

public abstract  class ParseBaseAbstractHandler  extends ParseBase
{
	List<String> _stringsToGoThrough = null;	
	public ParseBaseAbstractHandler(List<String>  stringsToGoThrough)
	{
		_stringsToGoThrough= stringsToGoThrough;
	}
		
	public void Parse()
	{
		if(_stringsToGoThrough!=null)
		{
			for(int i=0,length = _stringsToGoThrough.size();i<length;i++)
			{
				// Splits only at ; or : not preceded by a backslash; a row of nothing but
				// separators gives an empty array and is skipped.
				String[] lines = _stringsToGoThrough.get(i).split("(?<!\\\\)[;:]");
				if(lines.length>=1)
				{
					try
					{
						String key = lines[0].toUpperCase().trim();
						// if we have fixed lines, we should address to the rawKey
						String rawKey = lines[0];
						// A one-element array lets AssembleSplittediCalRows report where it
						// stopped; that index replaces i before the loop's increment.
						int[] arrayIndex = new int[]{i};
						String value = AssembleSplittediCalRows(this._stringsToGoThrough,arrayIndex);
						i= arrayIndex[0];
						Handle(value,GetSecondValue(value),key,rawKey);
					}
					catch(Exception ex)
					{
						MyLogger.Log(ex, "Error at the parse base abstract handler");
					}
				}
			}		
		}
	}	
	abstract void Handle(String row,String value,String key,String rawKey);
}
