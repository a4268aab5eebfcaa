/*
 * Parses a vCard 4.0 date line into a vCardDateObject. The value part is stored as the element's
 * date text. The parameter part is handled by the base class, using the parameter parsers
 * registered in the constructor.
 */
package com.calnetro.datehelper;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardparam.vCardParamAltID;
import com.calnetro.vcardparam.vCardParamCalscale;
import com.calnetro.vcardparam.vCardParamLanguage;
import com.calnetro.vcardparam.vCardParamValue;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardDateObjectStrategieFourZero extends vCardStrategieParamBase implements IvCardStrategie<vCardDateObject> {
    /**
     * Registers the ALTID, CALSCALE, LANGUAGE and VALUE parameter parsers. HandleParams can only
     * recognise parameters that have a parser in this list.
     */
    public vCardDateObjectStrategieFourZero(){
        super();
        this.getParamsParser().add(new vCardParamAltID());
        this.getParamsParser().add(new vCardParamCalscale());
        this.getParamsParser().add(new vCardParamLanguage());
        this.getParamsParser().add(new vCardParamValue());
    }

    /**
     * Parse a string into the vCardParseElement.
     * @param version
     * @param toReturn the current vCardParseElement object
     * @param toParse the string to parse
     * @param debugInformations
     */
    @Override
    public void Parse(vCardVersion version, vCardDateObject toReturn, String toParse, List<Byte> debugInformations) {
        // The line is split once. The value is stored before the parameters are applied to the
        // same element.
        ParserParts parts = ParseHelper.GetParserParts(toParse);
        toReturn.setValue(parts.getValuePart());
        this.HandleParams(version,toReturn,parts.getParamPart());
    }
}
