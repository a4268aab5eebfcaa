/*
 * First pass of IMPP parsing: when the line's element name is a known experimental one such as
 * X-JABBER, it records that type and takes the value part as the URI. Otherwise it leaves the
 * element untouched.
 */
package com.calnetro.vcardimpp;

import com.base.Optional;
import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardIMPPStrategieExperimentalTypes extends vCardStrategieParamBase implements IvCardStrategie<vCardIMPP> {

    public vCardIMPPStrategieExperimentalTypes() {

    }

    @Override
    public void Parse(vCardVersion version, vCardIMPP element, String valueByLine, List<Byte> allByte) {
        ParserParts parse = ParseHelper.GetParserParts(valueByLine);

        // X-JABBER:someone1@jabber.org
        Optional<ExperimentalIMPPTypes> imppType = ExperimentalIMPPTypes.tryMatchElementType(parse.getElementType());
        if (!Optional.isPresent(imppType)) {
            return;
        }

        element.setKnownExperimentalType(imppType.get());
        element.setUri(parse.getValuePart());
    }
}
