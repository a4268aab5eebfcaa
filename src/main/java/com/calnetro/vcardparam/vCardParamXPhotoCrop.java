/*
 * Reads and writes the X-ABCROP-RECTANGLE parameter: a clip type, four integers and a hash, joined
 * by '&'. Parsing fills the fields through the setters, and toStringConcrete joins them back in
 * the same order.
 */
package com.calnetro.vcardparam;

import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.enums.XABClipEnum;
import com.calnetro.vCardParseElement;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardParamXPhotoCrop extends vCardParseElement
{	
	/**
	 * Defaults to ABClipRect_1, and setClipType keeps this whenever the parsed clip token maps to
	 * null.
	 */
	private XABClipEnum clipType = XABClipEnum.ABClipRect_1;
	private int x;
    private int y;
    private int width;
    private int length;
    private String hash;
	
    public vCardParamXPhotoCrop()
    {
    	super(ElementType.ParamXPhotoClip, "X-ABCROP-RECTANGLE");
    }
    
	@Override
	protected void ParseConcrete(vCardVersion version, 
			String input, List<Byte> remainingBytes)
	{
		// Sample: X-ABCROP-RECTANGLE=ABClipRect_1&140&179&1718&1719&<hash>
		input = StringUtilsNew.ReplaceHTMLQuotes(input);
		
		// Only the text between the first and second '=' is used.
		String[] split = input.split("=");
    	// The input needs at least six parts, with parts two to five numeric, or indexing or
    	// Integer.parseInt throws. For ABClipRect_1&140&179&1718&1719&h, x=140, y=179, width=1718
    	// and length=1719.
    	split = split[1].split("&");
    	
    	setClipType(XABClipEnum.ABClipRect_1.toType(split[0]));
    	setX(Integer.parseInt(split[1]));
    	setY(Integer.parseInt(split[2]));
    	setWidth(Integer.parseInt(split[3]));
    	setLength(Integer.parseInt(split[4]));
    	setHash(split[5]);
	}
	
	@Override
	public String toStringConcrete(vCardVersion version)
	{
		String text ="X-ABCROP-RECTANGLE=";
		// Separators are written as &amp;, while parsing runs ReplaceHTMLQuotes before splitting
		// on '&'.
		text += this.clipType.toString(version) + "&amp;";
		text += this.getX() + "&amp;" + this.getY() + "&amp;" + this.getWidth() + "&amp;" + this.getLength();
		// Parsing always reads a sixth part, but writing omits the hash when it is null or empty.
		if (this.getHash() != null && !this.getHash().isEmpty())
		{
			text += "&amp;" + this.getHash();
		}
		return text;
	}
	
	@Override
	public boolean CheckVersionSupported(vCardVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	public XABClipEnum getClipType() 
	{
		return clipType;
	}

	public void setClipType(XABClipEnum clipType) 
	{
		if (clipType != null) 
		{
			this.clipType = clipType;
		}
	}

	public int getX() 
	{
		return x;
	}
	
	public void setX(int x) 
	{
		this.x = x;
	}
	
	public int getY() 
	{
		return y;
	}

	public void setY(int y) 
	{
		this.y = y;
	}

	public int getWidth() 
	{
		return width;
	}

	public void setWidth(int width) 
	{
		this.width = width;
	}

	public int getLength() 
	{
		return length;
	}

	public void setLength(int length) 
	{
		this.length = length;
	}

	public String getHash() 
	{
		return hash;
	}

	public void setHash(String hash) 
	{
		this.hash = hash;
	}
}
