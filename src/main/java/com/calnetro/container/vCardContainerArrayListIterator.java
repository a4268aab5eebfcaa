/*
 * Cursor over a vCardContainerArrayList's backing list that yields, in list order, the elements
 * whose element type matches the type given at construction. hasNext checks only the element type
 * from position onward. next additionally requires the stored runtime class to equal the requested
 * class, and then moves position just past the returned element.
 */
package com.calnetro.container;

import com.calnetro.helper.ElementTypeHelper;
import com.calnetro.interfaces.IElementType;
import com.calnetro.interfaces.IvCardElement;

import java.util.ArrayList;

public class vCardContainerArrayListIterator  implements IIterator
{
	/**
	 * Index of the first entry not yet examined; only next advances it.
	 */
	private int position = 0;
	private ArrayList<Pair<Class<? extends IvCardElement>, IvCardElement>> collection;
	private IElementType type;

    public vCardContainerArrayListIterator(ArrayList<Pair<Class<? extends IvCardElement>, IvCardElement>> collection, IElementType type)
    {
        this.collection = collection;
        this.type = type;
    }

    @Override
    public boolean hasNext()
    {
    	boolean returnValue = false;
    	
        for(int i = position; i<collection.size(); i++)
        {
        	Pair<Class<? extends IvCardElement>, IvCardElement> pair = collection.get(i);
        	if(pair.second != null && ElementTypeHelper.isEqual(pair.second.GetIElementType(), type))
        	{
        		returnValue = true;
        		break;
        	}
        }
        
        return returnValue;
    }

	@Override
	public <T> T next(Class<? extends Object> typeParameterClass)
	{
		Object returnValue = null;
		
		if(hasNext())
		{
			for(int i = position; i<collection.size(); i++)
	        {
	        	Pair<Class<? extends IvCardElement>, IvCardElement> pair = collection.get(i);
	        	// If elements of a matching type exist but none has the requested class, null is
	        	// returned and position stays where it is, so hasNext keeps returning true.
	        	// Callers must pass the exact concrete class.
	        	if(pair.second != null && ElementTypeHelper.isEqual(pair.second.GetIElementType(), type) && pair.first.equals(typeParameterClass))
	        	{
	        		returnValue = pair.second;
	        		//continue behind the returned element
	        		position = i + 1;
	        		break;
	        	}
	        }
		}		
		
		@SuppressWarnings("unchecked") //as we've checked this manually
		T returnValueT = (T) returnValue;
		return returnValueT;
	}
}
