/*
 * Builds a parser map by taking the map returned by the subclass's GetDefaultParser and then
 * editing it from a configuration captured at construction. Configured parsers are added first,
 * then the listed element types are removed, and finally any entry that is not on the whitelist is
 * dropped. The three lists live in fields, so every GetParser call reapplies them to whatever map
 * GetDefaultParser returns.
 */
package com.norbevik.stringparser;

import com.listutils.ListHelper;
import com.norbevik.container.CaseInsensitiveMap;
import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.logger.ParserLogger;
import com.norbevik.parserconfiguration.ExtracterParserConfiguration;
import com.norbevik.parserconfiguration.SingleParserConfig;

import java.util.Iterator;
import java.util.List;

public abstract class ConfigSupportedParserGeneratorHelper extends ParserGenerator
{
	private List<SingleParserConfig> additonalParsers;
	private List<IElementType> removedParsers;
	private List<IElementType> whitelistedParsers;

	public ConfigSupportedParserGeneratorHelper()
	{
	}

	/**
	 * With a null configuration the three lists stay null, the same as with the no-argument
	 * constructor.
	 */
	public ConfigSupportedParserGeneratorHelper(
			ExtracterParserConfiguration parserConfiguration)
	{
		if (parserConfiguration != null)
		{
			additonalParsers = parserConfiguration.getAdditonalParsers();
			removedParsers = parserConfiguration.getRemovedParsers();
			whitelistedParsers = parserConfiguration.getWhiteListedParsers();
		}
	}

	private void ApplyParserConfiguration( CaseInsensitiveMap<IParserParseElementCloneable> parserList )
	{
		// Each stage has its own try block, so an exception is logged and the later stages still
		// run, but any entries the failing stage already changed stay changed.
		try
		{
			if ( ListHelper.HasValues( additonalParsers ) )
			{
				for( SingleParserConfig parserConfig : additonalParsers )
				{

					@SuppressWarnings("unchecked")
					IParserParseElementCloneable parser = (IParserParseElementCloneable) parserConfig
							.getParserElement().newInstance();
					AddParser( parser, parserList );
				}
			}
		}
		catch ( Exception e )
		{
			ParserLogger.Log(e,"Error configuring additonal parser!");
		}

		try
		{
			if ( ListHelper.HasValues( removedParsers ) )
			{
				for( IElementType elementType : removedParsers )
				{
					RemoveParser( elementType, parserList );
				}
			}
		}
		catch ( Exception e )
		{
			ParserLogger.Log(e,"Error configuring removed parser!");
		}
		
		// This stage runs after the additions, so a configured additional parser is dropped here
		// too unless its type is whitelisted.
		try
		{
			if ( ListHelper.HasValues( whitelistedParsers )
				  && parserList != null )
			{
				Iterator<IParserParseElementCloneable> iterator = parserList.values().iterator();
				while ( iterator.hasNext() )
				{
					IParserParseElementCloneable parseElement = iterator.next();
					
					IElementType elementType = parseElement.GetIElementType();
					// An entry is kept if either its own element type or its list-of-child type is
					// on the whitelist; entries whose element type is null are never removed.
					if ( elementType != null )
					{
						IElementType areElementList = elementType.GetListOfChildType();						
						if ( !whitelistedParsers.contains( elementType ) &&
							 !whitelistedParsers.contains( areElementList ) )
						{
							iterator.remove();
						}
					}
				}
			}
		}
		catch ( Exception e )
		{
			ParserLogger.Log(e,"Error configuring whitelisted parser!");
		}
	}

	@Override
	public CaseInsensitiveMap<IParserParseElementCloneable> GetParser()
	{
		CaseInsensitiveMap<IParserParseElementCloneable> parserList = GetDefaultParser();
		ApplyParserConfiguration( parserList );
		return parserList;
	}

	
	@SuppressWarnings("unchecked")
	protected abstract CaseInsensitiveMap<IParserParseElementCloneable> GetDefaultParser();
}
