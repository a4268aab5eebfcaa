/*
 * Wraps one value of type T alongside the error state kept by ResultBase; the factories build a
 * result holding a value, holding an error state with a null value, or holding nothing, and
 * hasValue treats a null value as absent.
 */
package com.draritra;

import com.base.Optional;

public class SingleValueResult<T> extends ResultBase
{
	public static <Z> SingleValueResult<Z> of( Z value )
	{
		return new SingleValueResult<Z>( value );
	}
	
	public static <Z> SingleValueResult<Z> of( ErrorState errors )
	{
		return new SingleValueResult<Z>( null, errors );
	}

	public static <T> SingleValueResult<T> undefined()
	{
		return new SingleValueResult<T>();
	}
	
	private T result;
	public SingleValueResult()
	{
		
	}

	/**
	 * Creates T through the class's public no-argument constructor; any exception is swallowed,
	 * which leaves the result null so that hasValue returns false.
	 */
	public SingleValueResult(Class klass)
	{
		try {
			result = (T) klass.getConstructor().newInstance();
		} catch (Exception e) {}
	}
	
	public SingleValueResult(T theResult)
	{
		this.result = theResult;
	}
	
	public SingleValueResult(T theResult, ErrorState errors)
	{
		this.result = theResult;
		
		setHaveErrorsOccured(errors);
	}

	public T getResult()
	{
		return result;
	}

	public Optional<T> getResultOptional()
	{
		return Optional.of(result);
	}
	
	public boolean hasValue()
	{
		return getResult() != null;
	}
	
	public void setResult(T theResult)
	{
		result = theResult;
	}
	
	@Override
	public String toString()
	{
		return "Got Value: " + hasValue() + " Value Details:" + result;
	}
}
