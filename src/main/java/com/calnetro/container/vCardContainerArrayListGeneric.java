/*
 * Container that builds its own elements. Each parse call creates a fresh instance of classToUse
 * by reflection, lets that instance parse the line, and adds it to the list inherited from
 * vCardContainerArrayList. GetStartsWith asks a throwaway instance for its prefixes once and
 * caches them, and CompareStartsWith and HasDefinedStartsWith build on that cache. Reflection and
 * parse errors are logged and leave the container unchanged.
 */
package com.calnetro.container;

import com.listutils.ArrayHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.calnetro.interfaces.IElementType;
import com.calnetro.interfaces.IMultiStartsWithParsePreservation;
import com.calnetro.interfaces.IvCardElement;
import com.calnetro.interfaces.IvCardParseElement;
import com.calnetro.interfaces.IvCardParseElementCloneable;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

//only to encapsulate generic stuff
public class vCardContainerArrayListGeneric<E extends IvCardElement> extends vCardContainerArrayList implements IvCardParseElementCloneable, IMultiStartsWithParsePreservation
{

	/**
	 * The class needs an accessible no-argument constructor, since newInstance is called for every
	 * parse and for the startsWith lookup.
	 */
	private Class<E> classToUse;
	/**
	 * Null until GetStartsWith succeeds. It stays null, and the lookup is retried on each call,
	 * while the instance is not an IvCardParseElement.
	 */
	private String[] startsWithCache;

	public vCardContainerArrayListGeneric(IElementType type, Class<E> classToUse)
	{
		super(type);
		this.classToUse = classToUse;
	}

	@Override
	public void Parse(vCardVersion vcardContainerVersion, String firstLine, String entireLine, List<Byte> data)
	{
		try
		{
			// Decided from the class alone. Classes without this interface go to the
			// three-argument Parse, which receives firstLine as its line and drops entireLine.
			if(IMultiStartsWithParsePreservation.class.isAssignableFrom(classToUse))
			{
				E instance = classToUse.newInstance();
				
				if(instance instanceof IMultiStartsWithParsePreservation)
				{
					IMultiStartsWithParsePreservation multiStartsParsable = (IMultiStartsWithParsePreservation) instance;
					multiStartsParsable.Parse(vcardContainerVersion, firstLine, entireLine, data);
					
					// Added only after Parse returns; if Parse throws, the catch below logs the
					// error and nothing is added.
					AddElement((IvCardElement) multiStartsParsable);
				}
				else
				{
					MyLogger.Log(MessageType.Warn, "Trying to parse a none parsable vcard element! => MultiStartWithParsing");
				}				
			}
			else
			{
				Parse(vcardContainerVersion, firstLine, data);
			}			
		}
		catch(Exception e)
		{
			MyLogger.Log(e, "Error parsing in vcard container array. => MultiStartWithParsing, Value:"+firstLine);
		}
		
	}
	
	@Override
	public void Parse(vCardVersion vcardContainerVersion, String entireLine, List<Byte> valueList)
	{
		try
		{
			E instance = classToUse.newInstance();
			
			if(instance instanceof IvCardParseElement)
			{
				IvCardParseElement parsable = (IvCardParseElement) instance;
				parsable.Parse(vcardContainerVersion, entireLine, valueList);
				
				AddElement((IvCardElement) parsable);
			}
			else
			{
				MyLogger.Log(MessageType.Warn, "Trying to parse a none parsable vcard element!");
			}
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error parsing in vcard container array. Value:"+entireLine);
		}
	}
	
    @Override
    public String[] GetStartsWith()
    {
        try
        {
            if (startsWithCache == null)
            {
                E instance = classToUse.newInstance();

                if (instance instanceof IvCardParseElement)
                {
                    IvCardParseElement parsable = (IvCardParseElement) instance;
                    startsWithCache = parsable.GetStartsWith();                    
                }
                else
                {
                    MyLogger.Log(MessageType.Warn, "Trying to get startswith from a none parsable vcard element!");
                }               
            }
            
            return startsWithCache;
        }
        catch (Exception e)
        {
            MyLogger.Log(e, "Error getting starts with in vcard container array.");
            return null;
        }
    }
	
	@Override
	public boolean CompareStartsWith(String compare)
    {
		// GetStartsWith returns null when creating the instance fails or the instance is not
		// parsable, and that null is passed to the helper unchanged.
		String[] startsWith = GetStartsWith();
		boolean returnValue = StringUtilsNew.ContainsIgnoreNullAndCase(startsWith, compare);
		return returnValue;
    }

	@Override
	public boolean CheckVersionSupported(vCardVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}
	
	@Override
	public vCardContainerArrayListGeneric<E> CloneWithoutData()
	{
		// Returns a fresh empty container with the same element type and element class. The
		// startsWith cache is not carried over and is rebuilt on first use.
		return new vCardContainerArrayListGeneric<E>(GetIElementType(), classToUse);
	}

	@Override
	public boolean HasDefinedStartsWith()
	{
		// Reads only the cache, so this is false until GetStartsWith or CompareStartsWith has run
		// once successfully.
		return ArrayHelper.HasValues(startsWithCache);
	}

}
