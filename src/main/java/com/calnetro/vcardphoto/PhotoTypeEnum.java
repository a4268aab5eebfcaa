/*
 * Lists the image formats accepted as TYPE values of PHOTO and maps each constant to and from text
 * through EnumHelper. Any constant can act as a parser via toType, which is how the photo
 * strategies pass JPEG to vCardParamType.
 */
package com.calnetro.vcardphoto;

import com.calnetro.enums.EnumData;
import com.calnetro.enums.EnumHelper;
import com.calnetro.interfaces.IToEnumParam;
import com.calnetro.vcardversion.vCardVersion;

/**
 * Image formats of a PHOTO property.
 */
public enum PhotoTypeEnum implements IToEnumParam<PhotoTypeEnum>
{	  
	  JPEG,JPG,BPM,PNG;
	
	  private final EnumData data;
	  
	  private PhotoTypeEnum()
	  {
		  // The no-argument toString is not overridden, so the stored text is the constant's name,
		  // such as JPEG.
		  this.data = new EnumData(null, toString());
	  }
	  
	    @Override
		public String toString(vCardVersion version)
		{ 
			return EnumHelper.toString(this, version); 
		}
		
		@Override
		public PhotoTypeEnum toType(String text)    
		{
			return EnumHelper.toType(this, text); 
		}
		
		@Override
		public EnumData getData()
		{
			return data;
		}							  
							  
		@Override
		public PhotoTypeEnum[] getValues()
		{
			return PhotoTypeEnum.values();
		}
}
