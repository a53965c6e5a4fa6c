package com.calvara.constants;

/**
 * Base interface for the standard enums that expose a value
 * 
 * 
 */
public interface CalvaRaBaseEnum {

	/**
	 * The standard enums shown here return their int id boxed as an Integer.
	 */
	Object getValue();
}
