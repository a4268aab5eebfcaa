package com.calnetro.container;

import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.helper.ElementTypeHelper;
import com.calnetro.interfaces.IElementType;
import com.calnetro.interfaces.IvCardElement;
import com.calnetro.vCardElement;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.Collection;

public abstract class vCardContainer extends vCardElement
{

	public vCardContainer(IElementType elementType) {
		super(elementType);
	}

	public abstract void AddElement(IvCardElement element);

	public abstract IvCardElement[] GetAllElements();

	public abstract IIterator GetIterator(IElementType type);

	public abstract boolean HasElement(IElementType elementType);

	public abstract boolean IsEmpty();

	public abstract void RemoveElement(IElementType elementType);

	public abstract int Size();

	public abstract void clear();

	public void AddAllElements(Collection<IvCardElement> elements)
	{
		if (elements != null)
		{
			for(IvCardElement current : elements)
			{
				AddElement(current);
			}
		}
	}
	
	public void AddAllElements(IvCardElement[] elements)
	{
		if (elements != null)
		{
			for(IvCardElement current : elements)
			{
				AddElement(current);
			}
		}
	}

	/**
	 * If a container of the same type already exists, its elements are copied into the incoming
	 * container before that container is added. Nested containers are merged recursively.
	 */
	public void AddAndMergeContainer(vCardContainer container)
	{
		if (container == null)
		{
			return;
		}
		
		IElementType type = container.GetIElementType();
		IIterator containersIterator = GetIterator(type);

		if (containersIterator.hasNext())
		{
			// In existing container => Grouped sub containers
			vCardContainer existingContainer = containersIterator.next(container.getClass());

			//copy stuff
			IvCardElement[] elements = existingContainer.GetAllElements();

			for(IvCardElement current : elements)
			{
				if(current instanceof vCardContainer)
				{
					container.AddAndMergeContainer((vCardContainer)current);
				}
				else
				{
					container.AddElement(current);
				}
			}			
		}

		// In the dictionary variant the same type key replaces the existing container. In the
		// array list variant both stay.
		AddElement(container);
	}

	@Override
	public boolean CheckVersionSupported(vCardVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	@Override
	public String toStringConcrete(vCardVersion versionToString)
	{
		// Output follows GetAllElements order, which for the dictionary variant is HashMap order;
		// only the version line is forced to the top.
		IvCardElement[] vcardElements = GetAllElements();
		
		StringBuilder vcardString = new StringBuilder();
		
		for(IvCardElement currentElement : vcardElements)
		{
			// Inserting at 0 puts the version line first wherever it appears in the element order.
			if(ElementTypeHelper.isEqual(currentElement.GetIElementType(),ElementType.Version))
			{
				//The version number must be first!!!! insert works also at the end if you have no elements in it.
				vcardString.insert(0, currentElement.toString(versionToString)+"\r\n");
			}
			else if(ElementTypeHelper.isEqual(currentElement.GetIElementType(),ElementType.vCardChildList))
			{
				//No need to process these element's. they simply collect vcard elements which by itself have a container.
				continue;
			}
			else if(currentElement instanceof vCardContainer) //container need additional line break for elements!!
			{
				// No line break is appended here, because the container's own elements already end
				// with one.
				String value = currentElement.toString(versionToString);
				
				//do not add empty lines => size() == 0 does not help if ony versions are there exists at least one
				//Important for name, address and relatedPerson stuff
				if(!StringUtilsNew.IsNullOrEmpty(value))
				{
					vcardString.append(value);
				}
			}
			else
			{
				String value = currentElement.toString(versionToString);
				
				//do not add empty lines => for example phonenumbers wmay give back empty lines
				if(!StringUtilsNew.IsNullOrEmpty(value))
				{
					vcardString.append(value);
					vcardString.append("\r\n"); //to seperate single elements by lines.
				}
			}			
		}
		
		return vcardString.toString();
	}

}
