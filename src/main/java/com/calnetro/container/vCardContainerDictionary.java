/*
 * vCard container that holds at most one element per key, the key being the element type's
 * getTypeForDictionaryKey string, stored in a NameValueCollection. Adding a second element with
 * the same key replaces the first. HasElement, RemoveElement and the iterator from GetIterator all
 * look up by that key.
 */
package com.calnetro.container;

import com.calnetro.interfaces.IElementType;
import com.calnetro.interfaces.IvCardElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class vCardContainerDictionary  extends vCardContainer
{

	private final NameValueCollection collection = new NameValueCollection();
	
	public vCardContainerDictionary(IElementType elementType) 
	{
		super(elementType);
	}

	@Override
	public void AddElement(IvCardElement element)
	{
		if(element != null)
		{
			String key = element.GetIElementType().getTypeForDictionaryKey();
			collection.Add(key, element);
		}
	}
	
	@Override
	public void clear()
	{
		collection.clear();
	}

	@SuppressWarnings("unchecked")
	@Override
	public IvCardElement[] GetAllElements()
	{
		Iterator<Map.Entry<String, Pair<Class<? extends Object>,Object>>> it = collection.GetIterator();
		
		ArrayList<IvCardElement> list = new ArrayList<IvCardElement>();
		
		while(it.hasNext())
		{
			Map.Entry<String, Pair<Class<? extends Object>,Object>> pair = it.next();
			
			// The stored Pair is read through a raw cast; only AddElement fills the collection, so
			// second holds an IvCardElement. The order follows HashMap iteration, not insertion.
			Pair<Class<? extends IvCardElement>,Object> realPair = (Pair) pair.getValue();
			list.add((IvCardElement)realPair.second);
		}
		
		IvCardElement[] returnValue = new IvCardElement[list.size()];
		list.toArray(returnValue);		
		return returnValue;
	}

	@Override
	public IIterator GetIterator(IElementType type)
	{
		return new vCardContainerDictionaryIterator(collection, type);
	}

	@Override
	public boolean HasElement(IElementType elementType)
	{
		// A null type gives false instead of reaching getTypeForDictionaryKey.
		if(elementType==null)
		{
			return false;
		}
		else
		{
			return collection.ContainsKey(elementType.getTypeForDictionaryKey());
		}
	}

	@Override
	public boolean IsEmpty()
	{
		return collection.IsEmpty();
	}

	@Override
	public void RemoveElement(IElementType elementType)
	{
		if(elementType!=null)
		{
			collection.RemoveElement(elementType.getTypeForDictionaryKey());
		}
	}

	@Override
	public int Size()
	{
		return collection.Size();
	}

}
