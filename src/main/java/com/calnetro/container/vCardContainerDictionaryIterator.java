/*
 * Single-use iterator for the dictionary container. Because a key holds at most one element, it
 * yields that element once and then reports no more.
 */
package com.calnetro.container;

import com.calnetro.interfaces.IElementType;

public class vCardContainerDictionaryIterator implements IIterator
{
	/**
	 * -1 means not yet consumed. next always increments it, so hasNext turns false after the first
	 * next call, even when that call returned null.
	 */
	private int position = -1;
	private NameValueCollection collection;
	private IElementType type;

    public vCardContainerDictionaryIterator(NameValueCollection collection, IElementType type)
    {
        this.collection = collection;
        this.type = type;
    }

    @Override
    public boolean hasNext()
    {
    	boolean returnValue = false;
    	
    	if(position==-1 && type != null)
    	{
    		returnValue = collection.ContainsKey(type.getTypeForDictionaryKey());
    	}

        return returnValue;
    }

	@Override
	public <T> T next(Class<? extends Object> typeParameterClass)
	{
		Object object = null; 
    	
    	if(hasNext())
    	{
    		String key = type.getTypeForDictionaryKey();
    		// TryGetValue returns null, with an error log, when the stored class differs from the
    		// requested one.
    		object = collection.TryGetValue(key,typeParameterClass);    		
    	}
    	
    	position++;
    	
    	@SuppressWarnings("unchecked") //we need to cast here as we are generic
		T objectT = (T) object;
    	return objectT;
	}
}
