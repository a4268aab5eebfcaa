/*
 * Holds the result of a parser lookup, pairing the parser whose output is added to a card with the
 * parser that reads the line. The one-argument constructor uses the same parser for both roles.
 */
package com.calnetro.stringparser;

import com.calnetro.interfaces.IvCardParseElementCloneable;

public class FoundParser {
	private IvCardParseElementCloneable parserToParser;
	private IvCardParseElementCloneable parserToAdd;

	public FoundParser(IvCardParseElementCloneable parser) {
		this.parserToParser = parser;
		this.parserToAdd = parser;
	}

	public FoundParser(IvCardParseElementCloneable parserToAdd,
			IvCardParseElementCloneable parserToParser) {
		this.parserToParser = parserToParser;
		this.parserToAdd = parserToAdd;
	}

	public IvCardParseElementCloneable getParserToParser() {
		return parserToParser;
	}

	public IvCardParseElementCloneable getParserToAdd() {
		return parserToAdd;
	}

	/**
	 * False when either parser is null, which is how a failed map lookup shows up in TryGetParser.
	 */
	public boolean hasParser() {
		return this.parserToAdd != null && this.parserToParser != null;
	}

}
