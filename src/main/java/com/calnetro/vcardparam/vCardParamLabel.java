/*
 * Holds the LABEL parameter text, accepted for vCard 4.0. On input it strips the surrounding
 * quotes and resolves circumflex and line-break escapes. On output it escapes the text and wraps
 * it in quotes again.
 */
package com.calnetro.vcardparam;

import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.vCardParseElement;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

/**
 *  Example: ADR;TYPE=work;LABEL="1 Example St.;Sampletown;12345":
 */
public class vCardParamLabel extends vCardParseElement
{
    private String value;
    
    public vCardParamLabel()
    {
        super(ElementType.ParamLabel, "LABEL");
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) 
    {
        this.value = value;
    }

    @Override
    protected void ParseConcrete(vCardVersion vCardVersion,String line,  List<Byte> entity)
    {
        // The limit of 2 keeps any later "=" inside the label, so LABEL="a=b" gives "\"a=b\""
        // before the quotes are stripped. A line without "=" has no index 1.
        String labelParam = line.split("=", 2)[1];
        labelParam = ParseHelper.RemoveStartEndQuotes(labelParam);
        // Runs only after the quotes are removed, so the escapes are resolved on the label's
        // content alone.
        labelParam = ParseHelper.ReplaceCircumflexParamEscapes(labelParam);
        labelParam = StringUtilsNew.ReplaceEscapedLineBreaks(labelParam);
        this.setValue(labelParam);
    }

    @Override
    public String toStringConcrete(vCardVersion vCardVersion)
    {
        // Always quoted, as in the example, so the semicolons of an address label stay inside the
        // parameter.
        return "LABEL=" + "\"" + StringUtilsNew.EscapeParamChars(this.value) + "\"";
    }

    @Override
    public boolean CheckVersionSupported(vCardVersion vCardVersion) 
    {
         return VersionHelper.CheckVersionAllowOnlyFourZero(vCardVersion);
    }
}
