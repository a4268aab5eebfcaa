/*
 * Parses and writes the TYPE parameter as a list of enum constants, using the supplied constant's
 * toType to recognize each token. ParseConcrete splits the raw text by the version's rules and
 * keeps only recognized tokens. HasParsedValuesSuccessfull then reports whether any were kept, and
 * toStringConcrete rebuilds the text from the same list.
 */
package com.calnetro.vcardparam;

import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IConvertToText;
import com.calnetro.interfaces.IToEnumParam;
import com.calnetro.interfaces.IvCardParamCheckParseSuccess;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.vCardParseElement;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Example: TYPE=Cell
 * vCard 2.1: values separated by ';', e.g. TYPE=Cell;WORK
   vCard 3.0: values separated by ',', e.g. TYPE=Cell,WORK
   vCard 4.0: values separated by ',' and quoted, e.g. TYPE="Cell,WORK"
 */
public class vCardParamType<T extends IToEnumParam<?>> extends vCardParseElement implements IvCardParamCheckParseSuccess
{
	/**
	 * Tokens accumulate across ParseConcrete calls, since nothing here clears the list. getValue
	 * hands out this same list.
	 */
	private ArrayList<T> value = new ArrayList<T>();
	/**
	 * Any constant of the enum works here, because it only serves as the entry point for toType
	 * and is never stored as a value.
	 */
	private IToEnumParam<T> paramEnumParser;
	
	@SuppressWarnings("unchecked")
	public vCardParamType(T paramEnum, boolean skipTypeName)
	{
		// When skipTypeName is true, the base receives null instead of "TYPE" as its name.
		super(ElementType.ParamTYPE, skipTypeName ? null : "TYPE");
		this.paramEnumParser = (IToEnumParam<T>) paramEnum;
	}
	
	public vCardParamType(T paramEnum)
	{
		this(paramEnum, false);
	}
	
	public List<T> getValue() 
	{
		return value;
	}
	
	@Override
	protected void ParseConcrete(vCardVersion version, 
			String input, List<Byte> remainingBytes)
	{
		String[] split;
        if(version.getVersion() == vCardVersionEnum.TwoOne)
        {
            if (StringUtilsNew.StartWithIgnoreCase(input, "TYPE="))
            {
            	// The TYPE= prefix is optional in 2.1 and is removed only when present, with case
            	// ignored.
            	input = input.substring(5);
            }
            // Splits on each ';' not preceded by a backslash. Cell;WORK gives Cell and WORK, while
            // Cell\;WORK stays one token.
            split = input.split("((?<!\\\\);)");
        }
        else
        {
            // The input must contain an unescaped '='. The text after it has every double quote
            // removed and is split on unescaped commas, so TYPE="Cell,WORK" yields Cell and WORK.
            split = input.split("(?<!\\\\)=")[1].replace("\"", "").split("(?<!\\\\),");
        }

        for (String str : split)
        {
        	// Circumflex escapes are resolved per token, after splitting, so an escaped delimiter
        	// cannot split a value.
        	str = ParseHelper.ReplaceCircumflexParamEscapes(str);
        	
        	T paramEnum = (T) this.paramEnumParser.toType(str); 
        	
            // Tokens for which toType returns null are dropped, which leaves
            // HasParsedValuesSuccessfull false if none match.
            if (paramEnum != null)
            {
                this.value.add(paramEnum);
            }
        }
	}
	
	@Override
	public String toStringConcrete(vCardVersion version)
	{
		StringBuilder builder = new StringBuilder();
		int delimiter = (version.getVersion() == vCardVersionEnum.TwoOne) ? ';' : ',';
		
		if (!this.value.isEmpty())
		{
			int current = 0;
        	for (IConvertToText text : this.value)
			{	
				++current;
				String item = text.toString(version);
				item = StringUtilsNew.EscapeParamChars(item);
				// Only items containing a space are passed on for surrounding quotes.
				if (item.contains(" "))
				{
					item = StringUtilsNew.AddSurroundingQuotesIfNecessary(item);
				}
				
				builder.append(item);
				// The delimiter goes between items only, never after the last one.
				if (current < this.value.size())
				{
					builder.append((char) delimiter);
				}
			}
		}

		String values = builder.toString();
		// For items rendering as Cell and WORK, 2.1 gives Cell;WORK, 3.0 gives TYPE=Cell,WORK and
		// 4.0 gives TYPE="Cell,WORK". An empty list gives TYPE= in 3.0 and TYPE="" in 4.0.
		if(version.getVersion() == vCardVersionEnum.FourZero)
		{
			values = "\"" + values + "\"";
		}
		
		if(version.getVersion() != vCardVersionEnum.TwoOne)
		{
			values = "TYPE=" + values;
		}
		
		return values;
	}
	
	@Override
	public boolean CheckVersionSupported(vCardVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	@Override
	public boolean HasParsedValuesSuccessfull() 
	{
		return this.value.size() > 0;
	}
}
