/*
 * Keyed store that keeps each value together with its runtime class in a HashMap, so reads can
 * insist on the type the caller asks for. Add records value.getClass() and replaces any earlier
 * entry with the same key. GetValue returns the value only when the requested class equals the
 * recorded one, and otherwise logs and returns null; TryGetValue wraps it and also turns thrown
 * exceptions into a logged null. GetIterator exposes the raw entry-set iterator that the
 * dictionary container reads.
 */
package com.calnetro.container;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;

import java.util.HashMap;
import java.util.Iterator;

public class NameValueCollection
{
	private final HashMap<String, Pair<Class<? extends Object>,Object>> _hashMapCollection = new HashMap<String, Pair<Class<? extends Object>,Object>>();

	public void clear() {
		_hashMapCollection.clear();
	}
	
	public boolean IsEmpty()
	{
		return _hashMapCollection.size() == 0;
	}
	
	public <T> void Add(String key, T value)
	{
		// The value must not be null, because its class is read before it is stored.
		Pair<Class<? extends Object>,Object> valueMap = new Pair<Class<? extends Object>, Object>(value.getClass(), value);
		_hashMapCollection.put(key,valueMap);
	}
	
	@SuppressWarnings("unchecked") //we handly class comparing here
	public <T> T GetValue(String key, Class<? extends Object> typeParameterClass)
	{
		T returnValue = null;
		
		boolean hasKey = ContainsKey(key);
		if(hasKey)
		{
			 Pair<Class<? extends Object>,Object> valueFound = _hashMapCollection.get(key);
			 
			 // The classes must be equal; assignability is not enough. A String that is stored and
			 // then requested as CharSequence.class yields null plus an error log.
			 if(valueFound.first.equals(typeParameterClass))
			 {
				returnValue = (T) valueFound.second;
			 }
			 else
			 {
				 MyLogger.Log(MessageType.Error, "NameValueCollection Type missmatch during get value. Key:"+key+" Class:"+typeParameterClass.toString());
			 }
		}
		else
		{
			MyLogger.Log(MessageType.Error, "NameValueCollection Key not in use by name value collection. Key:"+key+" Class:"+typeParameterClass.toString());
		}
		
		
		return returnValue;
	}
	
	/// <summary>
	///   try getting a type, returns null if no element is hold with the spicified key
	/// </summary>
	public <T> T TryGetValue(String key, Class<? extends Object> typeParameterClass)
	{
		T returnValue = null;
		try
		{
			returnValue = GetValue(key, typeParameterClass);
		}
		catch(Exception e)
		{
			MyLogger.Log(e, "Error try getting value at name value collection.");
		}
		
		return returnValue;
	}
	
	public boolean ContainsKey(String key)
	{
		return _hashMapCollection.containsKey(key);
	}
	
	public Iterator GetIterator()
	{
        return _hashMapCollection.entrySet().iterator();
	}
	
	public void RemoveElement(String key)
	{
		if(ContainsKey(key))
		{
			_hashMapCollection.remove(key);
		}
	}
	
	public int Size()
	{
		return _hashMapCollection.size();
	}
}
