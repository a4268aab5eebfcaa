/*
 * Holds the value and parameter byte sections of a parsed line. The constructor copies the given
 * lists into its own lists, so later changes to the caller's lists do not reach it. Null or empty
 * input gives an empty part.
 */
package com.calnetro.byteparser;

import com.listutils.ListHelper;

import java.util.ArrayList;
import java.util.List;

public class ParserPartsBinary
{
	private final List<Byte> paramPart = new ArrayList<Byte>();
    private final List<Byte> valuePart = new ArrayList<Byte>();

    public ParserPartsBinary(List<Byte> value, List<Byte> param)
    {
    	if(ListHelper.HasValues(value))
    	{
    		valuePart.addAll(value);
    	}
    	        
        if (ListHelper.HasValues(param))
        {
        	paramPart.addAll(param);
        }
    }

    public List<Byte> getParamPart()
    {
    	return paramPart;
    }
    
    public List<Byte> getValuePart()
    {
    	return valuePart;
    }    
    
    public boolean hasValuePart()
    {
    	return ListHelper.HasValues(valuePart);
    }
        
}
