/*
 * Holds a ROLE property's text together with its parameters. When a line is parsed, the strategy
 * chosen by vCardRoleStrategieFactory for the given version fills both. toStringConcrete writes
 * "ROLE", the parameters, a colon and the role passed through ReturnStringOrNothingAndEscape.
 * Version support is delegated to VersionHelper.CheckVersionAllowOnlyAll.
 */
package com.calnetro.vcardrole;

import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardRole extends vCardParseElementWithParams
{
    public vCardRole()
    {
        super(ElementType.Role, "ROLE");
    }

    @Override
    public boolean CheckVersionSupported(vCardVersion version)
    {
        return VersionHelper.CheckVersionAllowOnlyAll(version);
    }

    private String role;

    public String getRole()
    {
        return role;
    }

    @Override
    protected void ParseConcrete(final vCardVersion version, final String parsedline, final List<Byte> byteLine)
    {
        // A new factory is built on every call, and the version decides which strategy parses the
        // line.
        new vCardRoleStrategieFactory().GetStrategie(version).Parse(version, this, parsedline, byteLine);
    }

    public void setRole(final String role)
    {
        this.role = role;
    }

    @Override
    public String toStringConcrete(vCardVersion version)
    {
        return "ROLE" + paramsToString(version) + ":" + StringUtilsNew.ReturnStringOrNothingAndEscape(getRole());
    }
}
