/*
 * Splits a request-status line on unescaped semicolons into a status code, an optional description
 * and an optional error text, parsing once in the constructor. The code is mapped to a
 * RequestStateEnum, and the state stays NotParseAble when nothing can be split.
 */
package com.norteVel;

public class RequestState implements ICanReduceMemory 
{
private TextElement _description = null;
private TextElement _errorText = null;
private String _statCode = null;
private RequestStateEnum _state = RequestStateEnum.NotParseAble;
private String _lineToParse;

public RequestState(String lineToParse)
{
 _lineToParse = lineToParse;
 Parse();		
}

private void Parse()
{
	// A line of only separators, such as ";;", yields an empty array because split drops trailing
	// empty fields, so nothing is set.
	String[] splittedArray  = _lineToParse.split(StringUtils.RegexSplitSemicolon);
	if(splittedArray.length <1)
		return;
	
	set_statCode(splittedArray[0]);
	
	RequestStateEnum rseStateEnum = RequestStateEnum.getEnumForString(get_statCode());
	set_state(rseStateEnum);
	
	if(splittedArray.length >= 2)
	{
		set_description(new TextElement(splittedArray[1]));
	}
	
	// Fields beyond the third are ignored.
	if(splittedArray.length >= 3)
	{
		set_errorText(new TextElement(splittedArray[2]));
	}
}

private void set_description(TextElement description)
{
	_description = description;
}

public TextElement get_description()
{
	return _description;
}

public boolean get_hasDescription()
{
	return get_description() != null;
}

private void set_statCode(String statCode)
{
	_statCode = statCode;
}

public String get_statCode()
{
	return _statCode;
}

public boolean get_hasStatCode()
{
	return get_statCode() != null;
}

private void set_errorText(TextElement errorstring)
{
	_errorText = errorstring;
}

public TextElement get_errorText()
{
	return _errorText;	
}

public boolean get_hasErrorText()
{
	return get_errorText() != null;
}

private void set_state(RequestStateEnum state)
{
	_state = state;
}

public RequestStateEnum get_state()
{
	return _state;
}
@Override
public void ReduceMemory() 
{
	// Only the two text elements are reduced; the status code and state are kept.
	if(get_hasDescription())
		get_description().ReduceMemory();
	
	if(get_hasErrorText())
		get_errorText().ReduceMemory();
}

}
