/*
 * Rejects an invalid argument with a message; being checked, it must be caught or declared by each
 * caller, and it shares the CalvaRaException type with the provider failure exception.
 */
package com.calvara.exception;

/**
 * Checked exception for an argument that fails validation.
 */
public class CalvaRaIllegalArgumentException extends Exception implements CalvaRaException
{

	private static final long serialVersionUID = -2530364379461207416L;

	private String fieldName;

	private Integer elementNum;

	public CalvaRaIllegalArgumentException(String message)
	{
		super(message);
	}

	public String getFieldName()
	{
		return fieldName;
	}

	public Integer getElementNum()
	{
		return elementNum;
	}

}
