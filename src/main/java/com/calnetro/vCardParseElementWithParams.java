/*
 * Base for parsable properties that carry a parameter dictionary, created empty for each instance.
 * The parameters shape the output: paramsToString serialises them, useQuotedPrintableEncoding
 * (used by the parent's toString to choose soft or octet line breaks) checks the ENCODING
 * parameter, and applyEncoding converts text to the CHARSET parameter's charset.
 */
package com.calnetro;

import com.calnetro.container.vCardContainerDictionary;
import com.calnetro.enums.ElementType;
import com.calnetro.enums.EncodingTypeEnum;
import com.calnetro.interfaces.IElementType;
import com.calnetro.interfaces.IvCardElement;
import com.calnetro.vcardparam.vCardParamCharset;
import com.calnetro.vcardparam.vCardParamEncoding;
import com.calnetro.vcardversion.vCardVersion;

/**
 * Abstract base class for a parsable property, that implements the basic
 * members for all that common methods.
 * 
 * 
 */
public abstract class vCardParseElementWithParams extends vCardParseElement {

	private vCardContainerDictionary params;

	public vCardParseElementWithParams(IElementType elementtype,
			String... startsWith) {
		super(elementtype, startsWith);
		this.params = new vCardContainerDictionary(ElementType.ParamList);
	}

	public String applyEncoding(String text) {
		if (text != null) {
			// check for charset
			if (this.getParams().HasElement(ElementType.ParamCharset)) {
				vCardParamCharset setCharset = this.getParams()
						.GetIterator(ElementType.ParamCharset)
						.next(vCardParamCharset.class);
				// Only the first CHARSET parameter is used; null text returns null and text
				// without a CHARSET is returned unchanged.
				return CharsetAndEncodingHelper
						.convertStringToCharsetFromDefaultSystemOne(
								setCharset.tryGetCharset(), text);
			} else {
				return text;
			}
		} else {
			return null;
		}
	}

	public vCardContainerDictionary getParams() {
		return params;
	}

	/**
	 * Joins the parameters with ";" and adds a leading ";", so parameters A and B give ";A;B", and
	 * no parameters give an empty string.
	 */
	public String paramsToString(vCardVersion version) {

		IvCardElement[] paramValues = this.params.GetAllElements();

		int maxCounter = paramValues.length;
		int counter = 0;
		StringBuilder sb = new StringBuilder();
		for (IvCardElement element : paramValues) {
			counter++;
			sb.append(element.toString(version));
			if (counter < maxCounter) {
				sb.append(";");
			}
		}

		if (sb.length() > 0) {
			sb.insert(0, ";");
		}
		return sb.toString();

	}

	@Override
	public boolean useQuotedPrintableEncoding() {
		// Only the first ENCODING parameter decides; any other encoding, or none, gives false.
		return this.getParams().HasElement(ElementType.ParamEncoding)
				&& ((vCardParamEncoding) this.getParams()
						.GetIterator(ElementType.ParamEncoding)
						.next(vCardParamEncoding.class)).getEncoding() == EncodingTypeEnum.QuotedPrintable;
	}

}
