/*
 * Holds a card's list of category names. Parsing hands the raw line to a version-specific
 * strategy, which fills the list through addCategory. Writing joins the stored names back into one
 * CATEGORIES line with parameters.
 */
package com.calnetro.vcardcategories;

import com.listutils.ListHelper;
import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.ArrayList;
import java.util.List;

public class vCardCategories extends vCardParseElementWithParams
{
	/**
	 * Reassigned from the helper's result on each add. The list's order is the order
	 * toStringConcrete writes.
	 */
	private List<String> categories = new ArrayList<String>();
	public vCardCategories()
	{
		super(ElementType.Categories,"CATEGORIES");
	}
	public boolean CheckVersionSupported(vCardVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}
	/**
	 * A new factory and strategy are built on every parse, so no strategy instance is shared
	 * between elements or calls.
	 */
	protected void ParseConcrete(vCardVersion version,String key,List<Byte> byteData)
	{
		vCardCategoriesStrategieFactory factory = new vCardCategoriesStrategieFactory();
		IvCardStrategie<vCardCategories> strategie = factory.GetStrategie(version);
		strategie.Parse(version, this, key, byteData);				
	}	
	/**
	 * Synchronized so that two concurrent adds can't each reassign the field from the same old
	 * list and lose one category.
	 */
	public synchronized  void addCategory(String category)
	{
		categories = ListHelper.intoStringDistinctList(categories,category);
	}
	public String[] getCategories()
	{
		return categories.toArray(new String[categories.size()]);
	}
	public boolean hasCategories()
	{
		return !categories.isEmpty();
	}
	public String toStringConcrete(vCardVersion version)
	{
		StringBuilder sb = new StringBuilder();
		String[] cats = getCategories();
		for(int i=0;i<cats.length;i++)
		{
			sb.append(StringUtilsNew.ReturnStringOrNothingAndEscape(cats[i]));
			// Commas go only between entries: two categories give "a,b", and an empty list leaves
			// nothing after the colon.
			if(i<cats.length-1)
				sb.append(",");
		}
		return "CATEGORIES" + this.paramsToString(version) + ":" + sb.toString();
	}	
}
