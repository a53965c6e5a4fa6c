package com.calvara.exception;

/**
 * Checked exception through which the services report a failure of a provider (database, social
 * network, mail, storage).
 */
public class CalvaRaProviderException extends Exception implements CalvaRaException
{

	private static final long serialVersionUID = 3114473623461862817L;

	private String fieldName;

	private Integer elementNum;

	public CalvaRaProviderException(String message)
	{
		super(message);
	}

	/**
	 * Keeps the provider's exception as cause, with its stack trace; the message becomes the
	 * cause's toString().
	 */
	public CalvaRaProviderException(Throwable cause)
	{
		super(cause);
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
