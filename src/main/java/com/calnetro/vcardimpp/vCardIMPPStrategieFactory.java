/*
 * Picks the IMPP parse strategy for a vCard version: 4.0 gets the FourZero parser, 2.1 is rejected
 * with IllegalArgumentException, and any other or null version falls back to the 3.0 parser.
 */
package com.calnetro.vcardimpp;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public class vCardIMPPStrategieFactory {
    public IvCardStrategie<vCardIMPP> GetStrategie(vCardVersion params) {
        IvCardStrategie<vCardIMPP> retStratgie = new vCardIMPPStrategieThreeZero();

        if (params != null) {
            if (params.getVersion() == vCardVersionEnum.TwoOne) {
                throw new IllegalArgumentException("Version two one does not specify this value.");
            } else if (params.getVersion() == vCardVersionEnum.FourZero) {
                retStratgie = new vCardIMPPStrategieFourZero();
            }
        }

        return retStratgie;
    }
}
