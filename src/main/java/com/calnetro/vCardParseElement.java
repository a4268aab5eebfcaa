package com.calnetro;

import com.listutils.ArrayHelper;
import com.valretor.StringUtilsNew;
import com.valretor.support.BreakFormat;
import com.calnetro.interfaces.IElementType;
import com.calnetro.interfaces.IMultiStartsWithParserElement;
import com.calnetro.interfaces.IvCardParseElement;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

/**
 * A property that can be recognised by several prefixes. It remembers which prefix matched so it
 * can be read during parsing.
 */
public abstract class vCardParseElement extends vCardElement implements
		IvCardParseElement, IMultiStartsWithParserElement {

	private String identifiedStartsWith;
	private String[] startsWith;

	private BreakFormat breakFormatForToString = BreakFormat.UseUpperCaseN;

	/**
	 * The prefix varargs go through the null checker before being stored, so the other methods can
	 * test the array with HasValues.
	 */
	public vCardParseElement(IElementType elementtype, String... startsWith) {
		super(elementtype);
		this.startsWith = ArrayHelper
				.UnlimitedArgumentsNullChecker(startsWith);
	}

	@Override
	public boolean CompareStartsWith(String testValue) {
		// Matching ignores case. An element with no defined prefixes never matches any input.
		if (this.HasDefinedStartsWith()) {
			return StringUtilsNew.ContainsIgnoreNullAndCase(GetStartsWith(),
					testValue);
		}
		return false;
	}

	@Override
	public String getIdentifiedStartsWith() {
		return identifiedStartsWith;
	}

	@Override
	public String[] GetStartsWith() {
		return this.startsWith;
	}

	@Override
	public boolean HasDefinedStartsWith() {
		return ArrayHelper.HasValues(this.startsWith);
	}

	@Override
	public boolean hasIdentifiedStartsWith() {
		return !StringUtilsNew.IsNullOrEmpty(identifiedStartsWith);
	}

	@Override
	public boolean HasMultipleStartsWith() {
		// This uses the same test as HasDefinedStartsWith, so it returns true even for a single
		// prefix.
		return ArrayHelper.HasValues(this.startsWith);
	}

	@Override
	public void Parse(vCardVersion version, String data,
			List<Byte> binaryData) {

		// A null version skips the support check and goes straight to ParseConcrete. An
		// unsupported version throws before any parsing happens.
		if (version != null && CheckVersionSupported(version) == false) {
			VersionHelper.ThrowVersionNotSupportedException();
		}

		this.ParseConcrete(version, data, binaryData);

	}

	/**
	 * The matched prefix is stored before parsing so that ParseConcrete can read it through
	 * getIdentifiedStartsWith.
	 */
	@Override
	public void Parse(vCardVersion version, String data,
			String startsWithUsed, List<Byte> binaryData) {
		// set that string now
		this.identifiedStartsWith = startsWithUsed;
		// now, start parsing
		this.Parse(version, data, binaryData);
	}

	/**
	 * Sets the format for linefeed. Default = UseUpperCaseN.
	 * 
	 * NOT every part of a text uses this formatting! It only has influence if
	 * you call toString(vCardVersion) on a vCardParseElement Type. A null
	 * value is ignored.
	 * 
	 * @param format
	 */
	public void setBreakFormatForText(BreakFormat format) {
		if (format != null) {
			this.breakFormatForToString = format;
		}
	}

	protected void setIdentifiedStartsWith(String startsWith) {
		this.identifiedStartsWith = startsWith;
	}

	@Override
	public String toString(vCardVersion version) {
		// Quoted-printable output is wrapped with soft breaks, and everything else with octet
		// breaks. Both use the configured line break format.
		String result = super.toString(version);
		// build string as configured
		if (this.useQuotedPrintableEncoding()) {
			result = StringUtilsNew.BuildStringWithSoftBreak(result,
					this.breakFormatForToString);
		} else {
			result = StringUtilsNew.BuildStringWithOctetBreak(result,
					this.breakFormatForToString);
		}
		return result;
	}

	/**
	 * Action linked to parse. This method MUST be implemented by the specific
	 * element.
	 * 
	 * @param version
	 * @param data
	 * @param binaryData
	 */
	protected abstract void ParseConcrete(vCardVersion version, String data,
			List<Byte> binaryData);

	/**
	 * Returns true, if this element uses quoted-printable encoding. Always
	 * false here; subclasses may override.
	 * 
	 * @return
	 */
	public boolean useQuotedPrintableEncoding() {
		return false;
	}

}
