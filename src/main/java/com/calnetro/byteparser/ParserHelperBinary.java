package com.calnetro.byteparser;

import com.ixvelor.ByteUtils;
import com.listutils.ListHelper;

import java.util.ArrayList;
import java.util.List;

public class ParserHelperBinary
{
	private static byte bSemiColon = (byte) ';';
	private static byte bcolon = (byte) ':';
	private static byte bQuote = (byte) '"';
	
	
	public static byte[] from(List<Byte> bytes)
	{
		byte[] returnValue = new byte[0];
		
		if(ListHelper.HasValues(bytes))
		{			
			int size = bytes.size();
			returnValue = new byte[size];
			for(int i = 0; i<size; i++)
			{
				returnValue[i] = bytes.get(i).byteValue();
			}			
		}
		
		return returnValue;
	}
	
	
	
	
	/**
	 * Returns the index of the first charToFind that lies outside a quoted area, or -1. Example:
	 * A;B="x:y":z searching ':' first hits 6 inside the quotes at 4 and 8, then moves on to 9.
	 */
	public static int FindBreakCharPos(byte charToFind, List<Byte> bytes)
    {
        //search for ":" and/or ";" but NOT " containend charstoo
        //we assume we can only start the value if NOT inside a quoted string
        
        if (!ListHelper.HasValues(bytes)) // No string => No params.
        {
            return -1;
        }

        //simple test without inner quote waranty
        int posToReturn = ByteUtils.indexOf(charToFind, bytes);

        //only quotes in front of the found position may enclose it
        if (bytes.contains(bQuote) && bytes.indexOf(bQuote) <= posToReturn)
        {
            //we search inner quoted areas and will be shifted if needed up to the next half.
            boolean isInQuoteInner = false;
            boolean foundSolution = false;
            boolean jumpedInQuotedString = true;
            int firstQuote = 0;
            
            for(int i = 0; i<bytes.size(); i++)
            {
            	
            	if (bytes.get(i) == bQuote)
                {
                	if(isInQuoteInner == false)
                	{
                		firstQuote = i;
                		isInQuoteInner = true;
                	}
                	else
                	{
                		
                        //closing quote found
                    	do
                        {
                            // The loop repeats because the next hit may still lie inside the same
                            // quoted area.
                            if (posToReturn > firstQuote && posToReturn < i && posToReturn < i)
                            {
                                //position lies inside the quotes, search the next occurrence
                            	posToReturn++;
                                posToReturn = ByteUtils.indexOf(charToFind, posToReturn, bytes);
                                jumpedInQuotedString = true;
                            }
                            else if (posToReturn > i)
                            {
                            	jumpedInQuotedString = false;
                            }
                            else
                            {
                            	jumpedInQuotedString = false;
                                foundSolution = true;
                            }
                        } while (jumpedInQuotedString);

                        if (foundSolution)
                        {
                            break;
                        }
                        else
                        {
                        	firstQuote = 0;
                        	isInQuoteInner = false;
                        }
                		
                		
                	}                     
                }
            }
            
            // This is only reached when an opening quote before the hit is never closed; that case
            // yields -1.
            if (!foundSolution && isInQuoteInner && posToReturn > firstQuote)
            {
                posToReturn = -1;
            }
        }

        return posToReturn;
    }
	
	
	 public static int GetParamsBreakPoint(List<Byte> byteList)
     {
         int posToReturn = FindBreakCharPos(bcolon, byteList);

         // Afterwards 0 stands both for "no colon" and for "colon at the first byte".
         if (posToReturn == -1) // The char was not found we filter it to 0
         {
             posToReturn = 0;
         }

         return posToReturn;
     }

	 
	 public static int GetTypeDefinitionEndPoint(List<Byte> byteList)
     {
         //search for parameterend   
         int position = ByteUtils.SeachForByte(new Byte[] { bSemiColon, bcolon }, 30,
                                                       new Byte[] { bcolon, bSemiColon }, byteList);
         return position;
     }
	 
	 
	/**
	 * Splits at the first unquoted colon: the bytes after it form the value and the bytes before
	 * it the parameters. The parameters are then cut down to what follows the type definition end.
	 * Without a colon, both parts stay empty.
	 */
	public static ParserPartsBinary GetParserParts(List<Byte> byteList)
	{
		List<Byte> valuePart = new ArrayList<Byte>();
		List<Byte> paramPart = new ArrayList<Byte>();
		
		if (ListHelper.HasValues(byteList)) //No List => No parts
		{
			int posOfParamsBreak = GetParamsBreakPoint(byteList);

			if (posOfParamsBreak != 0)
			{
				valuePart = ListHelper.sublist(byteList, posOfParamsBreak + 1);
				// subList is a view of byteList. ParserPartsBinary copies it, so the view does not
				// outlive this call.
				paramPart = byteList.subList(0,posOfParamsBreak);
			}			

			//Now we can crop the parampart to the desired length			
			int posOfCropPoint = GetTypeDefinitionEndPoint(paramPart);

			if (posOfCropPoint == -1) // No type definition end => no params
			{
				paramPart = new ArrayList<Byte>();
			}
            else
            {
            	// Drops the type definition and its separator byte, keeping only the parameters.
            	paramPart = ListHelper.sublist(paramPart, posOfCropPoint + 1);
            }
		}

		ParserPartsBinary returnValue = new ParserPartsBinary(valuePart, paramPart);
		return returnValue;
	}

}
