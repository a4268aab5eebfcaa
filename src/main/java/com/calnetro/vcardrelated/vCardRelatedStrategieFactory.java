/*
 * Returns a new vCardRelatedStrategieFourZero for every call; the version argument is not
 * inspected.
 */
package com.calnetro.vcardrelated;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vcardversion.vCardVersion;

public class vCardRelatedStrategieFactory
{
    public IvCardStrategie<vCardRelated> GetStrategie(vCardVersion version)
    {
        // RELATED only exists in vCard 4.0
        return new vCardRelatedStrategieFourZero();
    }
}
