package com.calnetro;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.calnetro.container.IIterator;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.container.vCardContainerDictionary;
import com.calnetro.enums.ElementType;
import com.calnetro.vcardversion.vCardVersion;

/**
 * A vCard is a dictionary of elements framed by BEGIN and END. Nested vCards are written after END
 * as siblings, each preceded by CRLF.
 */
public class vCard extends vCardContainerDictionary 
{	
	public vCard()
	{
		super(ElementType.vCard);		
	}
	
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder("BEGIN:VCARD\r\n");		
		
		//we try to get the version element
		IIterator iterator = GetIterator(ElementType.Version);
		vCardVersion version= (vCardVersion) iterator.next(vCardVersion.class);
		
		builder.append(super.toString(version));
		
		// No CRLF follows END, which is why the child loop adds one before each child.
		builder.append("END:VCARD");		
				
		
		//now we have to see if we have got any child elements
		if(HasElement(ElementType.vCardChildList))
		{
			iterator = GetIterator(ElementType.vCardChildList);
			vCardContainerArrayListGeneric vCardChilds = (vCardContainerArrayListGeneric) iterator.next(vCardContainerArrayListGeneric.class);
			
			IIterator vCardChildIterator = vCardChilds.GetIterator(ElementType.vCard);
			while(vCardChildIterator.hasNext())
			{
				vCard vCardChild = (vCard) vCardChildIterator.next(vCard.class);
				
				builder.append("\r\n");
				
				//because we get out of the container, we can just call the toString()
				builder.append(vCardChild.toString());
			}
		}
		
		return builder.toString();
	}		
	

	
	/**
	 * The given version is stored only when the card has none, so an existing version wins. This
	 * changes the card, but repeated calls add no duplicate.
	 */
	@Override
	public String toString(vCardVersion version)
	{
		if(this.HasElement(ElementType.Version))
		{
			//we do not add the version
			MyLogger.Log(MessageType.Info,"vCard has already a version defined.");
		}
		else
		{
			this.AddElement(version);
		}
		
		return toString();
	}

}
