package com.calnetro.container;

//C# style iterator returning typed elements.
public interface IIterator {

	/**
	 * type is the exact class the element must be stored as. The implementations here return null
	 * when nothing matches.
	 */
	public <E> E next(Class<? extends Object> type);
	
	public boolean hasNext();
}
