/*
 * Picks the ORG parsing strategy for a vCard version and builds a new instance on every call.
 * Version 3.0 and version 4.0 each get their own strategy, and any other version, including a null
 * version, falls back to the 2.1 strategy.
 */
package com.calnetro.vcardorg;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public class vCardOrgStrategieFactory 
{

  public IvCardStrategie<vCardOrg> GetStrategie(vCardVersion vCardVersion) 
  {
      IvCardStrategie<vCardOrg> strategie = new vCardOrgStrategieTwoOne(); 
      
      if(vCardVersion != null)
      {
        if(vCardVersion.getVersion() == vCardVersionEnum.ThreeZero)
            strategie = new vCardOrgStrategieThreeZero(); 
        else if(vCardVersion.getVersion() == vCardVersionEnum.FourZero)
            strategie = new vCardOrgStrategieFourZero(); 
      } 
      
      return strategie;
  }
  
}
