/*
 * List-backed vCard container that keeps elements in insertion order and allows several elements
 * of the same element type. Each element is stored in a Pair together with its runtime class.
 * GetAllElements strips the class off again, while the iterator from GetIterator uses it to match
 * the class its caller requests. Lookups and removals compare element types through
 * ElementTypeHelper.isEqual.
 */
package com.calnetro.container;

import com.listutils.ListHelper;
import com.calnetro.helper.ElementTypeHelper;
import com.calnetro.interfaces.IElementType;
import com.calnetro.interfaces.IvCardElement;

import java.util.ArrayList;
import java.util.Iterator;

public class vCardContainerArrayList  extends vCardContainer
{

	private final ArrayList<Pair<Class<? extends IvCardElement>, IvCardElement>> collection = new ArrayList<Pair<Class<? extends IvCardElement>, IvCardElement>>();
	
	public vCardContainerArrayList(IElementType elementType) {
		super(elementType);
	}

	@Override
	public void AddElement(IvCardElement element)
	{
		if(element != null)
		{
			// The concrete class is recorded now because vCardContainerArrayListIterator.next
			// later requires an exact match against it.
			Pair<Class<? extends IvCardElement>, IvCardElement> newpair = new Pair<Class<? extends IvCardElement>, IvCardElement>(element.getClass(), element);
			collection.add(newpair);
		}
	}

	@Override
	public void clear()
	{
		collection.clear();
	}

	@Override
	public IvCardElement[] GetAllElements()
	{
		int size = collection.size();
		IvCardElement[] elements = new IvCardElement[size];
		
		for(int i = 0; i<size; i++)
		{
			Pair<Class<? extends IvCardElement>, IvCardElement> pair = collection.get(i);
			elements[i] = pair.second;
		}
		
		return elements;
	}

	@Override
	public IIterator GetIterator(IElementType type)
	{
		// The iterator keeps a reference to this same list, so elements added or removed
		// afterwards are visible to it.
		return new vCardContainerArrayListIterator(collection, type);
	}

	@Override
	public boolean HasElement(IElementType elementType)
	{
		boolean returnValue = false;
		
		for(Pair<Class<? extends IvCardElement>, IvCardElement> current : collection)
		{
			IvCardElement card = current.second;
			if(card != null && ElementTypeHelper.isEqual(card.GetIElementType(),elementType))
			{
				returnValue = true;
				break;
			}
		}
		
		return returnValue;
	}

	@Override
	public boolean IsEmpty() {
		return collection.size() == 0;
	}

	@Override
	public void RemoveElement(IElementType elementType)
	{
		if(elementType!=null)
		{
			Iterator<Pair<Class<? extends IvCardElement>, IvCardElement>> it = collection.iterator();
			while(it.hasNext())
			{
				IvCardElement card = it.next().second;
				// Every element of the given type is removed, not just the first. Removing through
				// the iterator avoids a ConcurrentModificationException.
				if(card != null && ElementTypeHelper.isEqual(card.GetIElementType(),elementType))
				{
					it.remove();
				}
			}
		}
	}

	@Override
	public int Size() {
		return collection.size();
	}
	
	/// <summary>
    ///   removes all but not the first element in the container.
    /// </summary>
	public boolean tryShrinkToOneEntry()
	{
		boolean returnValue = false;
		
		if(ListHelper.HasValues(collection))
		{
			// Index 1 is removed repeatedly so that the first-added element survives. A size of 3
			// becomes 1 and returns true; a size of 1 returns false.
			while(collection.size()>1)
			{
				//remove second
				collection.remove(1);
				returnValue = true;
			}
		}
		
		return returnValue;
	}
	
}
