/*
 * Holds the immutable result of splitting one content line into element name, parameter text and
 * value text. The constructor takes the parameter text before the value text.
 */
package com.calnetro.stringparser;

public class ParserParts {
	private final String elementType;
	private final String valuePart;
	private final String paramPart;

	public ParserParts(String elementType, String paramPart, String valuePart) {
		super();
		this.elementType = elementType;
		this.valuePart = valuePart;
		this.paramPart = paramPart;
	}

	public String getElementType() {
		return elementType;
	}

	public String getParamPart() {
		return paramPart;
	}

	public String getValuePart() {
		return valuePart;
	}
}
