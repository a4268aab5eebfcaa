package com.norbevik.parserconfiguration;

import com.listutils.ArrayHelper;
import com.norbevik.container.CustomEnumMap;
import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.interfaces.IParserType;
import com.norbevik.logger.ParserLogger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * The parser configuration.
 *
 */
public class ParserConfiguration {

	/**
	 * Additional parsers.
	 */
	private CustomEnumMap<List<SingleParserConfig>> additionalSupportedParsers;
	/**
	 * Removed parsers.
	 */
	private CustomEnumMap<List<IElementType>> removedParsers;
	/**
	 * Whitelist parsers.
	 */
	private CustomEnumMap<List<IElementType>> whitelistedParsers;

	/**
	 * Initialises a new instance of the {@link ParserConfiguration} class.
	 */
	public ParserConfiguration() {
		// All three maps start empty and are never replaced, so the getters never return null.
		additionalSupportedParsers = new CustomEnumMap<>();
		removedParsers = new CustomEnumMap<>();
		whitelistedParsers = new CustomEnumMap<>();
	}

	/**
	 * Adds an additonal parser.
	 *
	 * @param parserType
	 *            A parser type that exsits for this parser
	 * @param parserClass
	 *            The new parser class.
	 */
	public void AddAdditonalParser(final IParserType parserType,
			final Class<? extends IParserParseElementCloneable> parserClass) {
		FillParsers(parserType, parserClass, getAdditionalSupportedParsers());
	}

	/**
	 * Fills the element type list.
	 *
	 * @param listToFill
	 *            The list to fill identifier.
	 * @param parserType
	 *            A parser type that exsits for this parser
	 * @param valuesToFill
	 *            The values to fill.
	 */
	private void FillElementTypeList(final CustomEnumMap<List<IElementType>> listToFill, final IParserType parserType,
			final IElementType... valuesToFill) {
		// A null parser type or no values leaves the map untouched. The list for a parser type is
		// created on first use.
		if (parserType != null && ArrayHelper.HasValues(valuesToFill)) {
			List<IElementType> refList = listToFill.getValue(parserType);
			if (refList == null) {
				refList = new ArrayList<>();
				listToFill.addValue(parserType, refList);
			}
			for (final IElementType valueToAdd : valuesToFill) {
				// Duplicates are skipped and insertion order is kept, so repeated whitelist or
				// remove calls are idempotent.
				if (!refList.contains(valueToAdd)) {
					refList.add(valueToAdd);
				}
			}

		}
	}

	/**
	 * Fills the parsers.
	 *
	 * @param parserType
	 *            A parser type that exsits for this parser
	 * @param parserClass
	 *            The new parser class.
	 * @param parserMap
	 *            The parser map.
	 */
	private void FillParsers(final IParserType parserType,
			final Class<? extends IParserParseElementCloneable> parserClass,
			final CustomEnumMap<List<SingleParserConfig>> parserMap) {

		String[] strings = null;
		try {
			// The parser class needs a public no-argument constructor. The instance is built only
			// to read its GetStartsWith prefixes and is then discarded.
			final Constructor<? extends IParserParseElementCloneable> constructorPerissonal = parserClass
					.getConstructor();
			final IParserParseElementCloneable tempForTypes = constructorPerissonal.newInstance();
			strings = tempForTypes.GetStartsWith();
			// One SingleParserConfig per prefix: a parser with two prefixes adds two entries for
			// the same class. There is no duplicate check, so adding the same class twice doubles
			// its entries.
			for (final String startWith : strings) {
				// * Adds one parser entry for every SupportedParser beginning.
				final SingleParserConfig parserConfg = new SingleParserConfig(startWith, parserClass);

				List<SingleParserConfig> controlList = parserMap.getValue(parserType);
				if (controlList == null) {
					controlList = new ArrayList<>();
					parserMap.addValue(parserType, controlList);
				}
				controlList.add(parserConfg);
			}
		} catch (final Exception e) {
			// Any failure, from reflection or a null prefix array, is logged and swallowed.
			// Entries already added before the failure stay in the map.
			ParserLogger.Log(e, "Error preparing parser configuration.");
		}
	}

	/**
	 * Gets the additional supported parsers (SingleParserConfig).
	 *
	 * @return the AdditionalSupportedParsers
	 */
	public CustomEnumMap<List<SingleParserConfig>> getAdditionalSupportedParsers() {
		// Returns the live map, so a caller's changes alter this configuration.
		return additionalSupportedParsers;
	}

	/**
	 * Gets the names of the removed parsers.
	 *
	 * @return the RemovedParsers
	 */
	public CustomEnumMap<List<IElementType>> getRemovedParsers() {
		return removedParsers;
	}

	/**
	 * Gets the names of the whitelisted parsers.
	 *
	 * @return the WhitelistedParsers
	 */
	public CustomEnumMap<List<IElementType>> getWhitelistedParsers() {
		return whitelistedParsers;
	}

	/**
	 * Adds a removed parser.
	 *
	 * @param parserType
	 *            A parser type that exsits for this parser
	 * @param parserNames
	 *            The removed parser names.
	 */
	public void RemoveSpecificParser(final IParserType parserType, final IElementType... parserNames) {
		FillElementTypeList(removedParsers, parserType, parserNames);
	}

	/**
	 * Adds the given parsers to the whitelist.
	 *
	 * @param parserType
	 *            A parser type that exsits for this parser
	 * @param parserNames
	 *            The parser names to add to whitelist.
	 */
	public void WhiteListOnlySpecificParsers(final IParserType parserType, final IElementType... parserNames) {
		FillElementTypeList(whitelistedParsers, parserType, parserNames);
	}
}
