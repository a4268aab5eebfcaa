package com.calnetro;

import com.listutils.ListHelper;
import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.calnetro.notifications.StartingParsingNotify;
import com.calnetro.notifications.calneTroNotificationPusher;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks the unfolded vCard lines, splits off the property name and passes each logical element,
 * with its raw bytes, to Handle.
 */
public abstract class ValueListParseBase 
{
	private List<String> _stringsToGoThrough;
	private List<List<Byte>> _originalBinaryRepresentation;
	
	/**
	 * Both lists must index the same physical lines: byte entry i belongs to string i.
	 */
	public ValueListParseBase(List<String> stringsToGoThrough, List<List<Byte>> binaryRepresentation)
	{
		_stringsToGoThrough = stringsToGoThrough;
		_originalBinaryRepresentation = binaryRepresentation;
	}

	protected void Parse()
	{
		if(ListHelper.HasValues(_stringsToGoThrough) && ListHelper.HasValues(_originalBinaryRepresentation))
		{
			//if both no lines lists are of different length, then something has gone wrong, could e.g. be caused by the high unicode characters
			//that are represented less the 8 byte by the multiple java strings. It is faster to create a dummy list instead of throwing an exception
            if(_stringsToGoThrough.size() !=_originalBinaryRepresentation.size())
			{
				// An empty byte list turns off byte assembly below. Elements then reach Handle
				// with an empty binaryValue, instead of reading bytes from mismatched lines.
				_originalBinaryRepresentation = new ArrayList<List<Byte>>();
				MyLogger.Warn("Value List Parser Blines and lines were of different length! Lines:" + _stringsToGoThrough.toString() + " BLines:" + _originalBinaryRepresentation.toString());
			}
		}

		if(ListHelper.HasValues(_stringsToGoThrough))
		{
			// The line count is announced before any Handle call.
			calneTroNotificationPusher.PUBLISH.publishNotification(new StartingParsingNotify(_stringsToGoThrough.size()));
		}

		if(_stringsToGoThrough != null)
		{
			long length =  _stringsToGoThrough.size();
			for(int i=0; i<length; i++)
			{
				String line = _stringsToGoThrough.get(i);
				
				//First, we remove the initial vCardlabel
				String[] temp=line.split("(?<!\\\\)[;:]");
								
				// A line made only of unescaped separators, such as ";:", splits to an empty array
				// and is skipped.
				if(temp.length>=1)
				{ 
					try
					{
						// The name is uppercased for matching, e.g. "tel;type=home" gives "TEL".
						String property=temp[0].toUpperCase().trim();

						//we keep the rawproperty in its original case.
						String rawProperty=temp[0];
						
						//regex trap:
						// (?<!\\\\)[;:] find a ; or a : char that is not preceded by a backslash \\\\
						//java is for reaons also needs backslashes to be written with a backslash
						
						//we also keep the binary representation and pass it to the handle method
						//we copy the rest of the elements
						List<Byte> binaryValue = new ArrayList<>();

                        //as line will be "increased"
						int[] foundlastline = new int[1];
						// The one-element array carries the start row in. On return, its value is
						// read as the last physical line of this element.
						foundlastline[0]=i;
						String value= StringUtilsNew.AssembleSplittedRows(_stringsToGoThrough,foundlastline);


						// Joins the bytes of every physical line from i to the last row, dropping
						// one leading space (32) or tab (9) from each. For example, "NOTE:ab" and
						// " cd" give the bytes of "NOTE:abcd".
						if(ListHelper.HasValues(_originalBinaryRepresentation))
						{
							//ok we have got multiple lines for the value, we have to assemble then:
							//i always contains the current line
							for(int helperI= i; helperI<=foundlastline[0]; helperI++)
							{
								List<Byte> element = _originalBinaryRepresentation.get(helperI);
                                //we do not copy the first initial space 32 or a tab 9
								boolean startAtZero = true;
								
								if(ListHelper.HasValues(element) && (element.get(0)==32 || element.get(0)==9))
								{
									startAtZero=false;
								}
								
								int realStartAtIndex =0;
								if(!startAtZero)
								{
									realStartAtIndex++;
								}
								
								//we copy the element
						        List<Byte> addendum = element.subList(realStartAtIndex, element.size());
				
								// The sublist is copied because subList is only a view of element.
								binaryValue.addAll(new ArrayList<>(addendum));
                            }

                        }

                        // Moves past the continuation lines already consumed. The loop's i++ then
                        // reaches the next element.
                        i = foundlastline[0];
						Handle(value,property,rawProperty,binaryValue);
					}
					catch (Exception e)
					{
						// A failing element is logged and parsing goes on with the next line.
						MyLogger.Log(e, "Error parsing vcard element:" + line);
					}


				}
			}
			
			
			// Called once after the last line, and only when the string list was non-null.
			ParserReachedEndOfFile();

			//we set the strings to go though to null, so they can be
			//collected by the Garbage Collector
			_stringsToGoThrough = null;
		}
	}
	
	/**
	 * Parse sets the list to null at the end, so after parsing this returns 0.
	 */
	public int StringLinesParsed()
	{
		if(!ListHelper.HasValues(_stringsToGoThrough))
		{
			return 0;
		}
		
		return _stringsToGoThrough.size();
	}
	
	protected abstract void Handle(String value, String property, String rawProperty, List<Byte> binaryRepresentation);
	
	protected abstract void ParserReachedEndOfFile();
}
