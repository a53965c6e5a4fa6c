/*
 * Contract letting an exception expose its cause, a field name and an element number.
 */
package com.calvara.exception;

public interface CalvaRaException
{
	
	public Throwable getCause();
	public String getFieldName();
	public Integer getElementNum();

}
