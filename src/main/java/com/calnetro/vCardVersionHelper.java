/*
 * Reads a container's version element and maps version enum values to their vCardVersionAppDB
 * counterparts.
 */
package com.calnetro;

import com.taltarel.android.appdatabase.vCardVersionAppDB;
import com.calnetro.container.vCardContainer;
import com.calnetro.enums.ElementType;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public class vCardVersionHelper {
	
	public static vCardVersion GetVersion(vCardContainer container)
	{
		vCardVersion retval = null;
		
		if(container.HasElement(ElementType.Version))
		{
			// Only the first Version element is returned; without one the result stays null.
			retval = container.GetIterator(ElementType.Version).next(vCardVersion.class);
		}
		
		return retval;
	}
	
	public static vCardVersionAppDB Convert(vCardVersionEnum ver)
	{
		vCardVersionAppDB retval = vCardVersionAppDB.TwoOne;
		
		// Any value without a case keeps TwoOne, and a null ver throws NullPointerException at the
		// switch.
		switch (ver)
		{
		case TwoOne:
			retval = vCardVersionAppDB.TwoOne;
			break;
		case ThreeZero:
			retval = vCardVersionAppDB.ThreeZero;
			break;
		case FourZero:
			retval = vCardVersionAppDB.FourZero;
			break;
		}
		
		
		return retval;
	}

}
