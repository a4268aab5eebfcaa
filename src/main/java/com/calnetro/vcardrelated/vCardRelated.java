/*
 * Holds a RELATED property: the display text in value and, when the text was recognised as a URN,
 * a URN object. On parse, a strategy from vCardRelatedStrategieFactory fills both fields and the
 * parameters. On output, the first start-with entry, the parameters and the escaped value are
 * joined with a colon. Version support is delegated to
 * VersionHelper.CheckVersionAllowOnlyFourZero.
 */
package com.calnetro.vcardrelated;

import com.listutils.ArrayHelper;
import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.rfchelper.URN;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardRelated extends vCardParseElementWithParams
{
    private String value;

    public vCardRelated()
    {
        super(ElementType.Related, "RELATED");
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * Stays null unless a parse found a URN; the setter is package-private, so only classes in
     * this package can set it.
     */
    private URN parsedURN;

    public URN getParsedURN()
    {
        return parsedURN;
    }

    void setParsedURN(URN urn)
    {
        parsedURN = urn;
    }

    @Override
    protected void ParseConcrete(vCardVersion version, String parsedline, List<Byte> byteLine)
    {
        // A new factory and strategy are built on every parse call, so no parser state carries
        // over between lines.
        new vCardRelatedStrategieFactory().GetStrategie(version).Parse(version, this, parsedline, byteLine);
    }

    @Override
    public boolean CheckVersionSupported(vCardVersion version)
    {
        return VersionHelper.CheckVersionAllowOnlyFourZero(version);
    }

    @Override
    public String toStringConcrete(vCardVersion version)
    {
        // The value is escaped again on output because the parse strategy stores it with escapes
        // already replaced.
        return ArrayHelper.ReturnFirstOrNothing(this.GetStartsWith()) + paramsToString(version) + ":" + StringUtilsNew.EscapeChars(getValue());
    }

}
