/*
 * Picks the parsing strategy for category lines by vCard version, starting from the 2.1 strategy
 * as the default.
 */
package com.calnetro.vcardcategories;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public class vCardCategoriesStrategieFactory
{
	public vCardCategoriesStrategieFactory() {}
    public  IvCardStrategie<vCardCategories> GetStrategie(vCardVersion version)
    {
    	IvCardStrategie<vCardCategories> result = new vCardCategoriesStrategieTwoOne();
        // A null version, or any version other than 3.0 and 4.0, keeps the 2.1 strategy.
        if(version != null)
        {
            if (version.getVersion() == vCardVersionEnum.ThreeZero)
                result = new vCardCategoriesStrategieThreeZero();
            else if (version.getVersion() == vCardVersionEnum.FourZero)
                result = new vCardCategoriesStrategieFourZero();
        }
        return result;
    }
}
