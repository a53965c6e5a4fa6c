/*
 * Pairs true and false with the ints 1 and 0 and with lowercase names. getNameForValue resolves an
 * int through getValueEnumWithId, so an input of 2 or -1 throws CalvaRaProviderException.
 */
package com.calvara.constants;

import com.calvara.exception.CalvaRaProviderException;

import java.io.Serializable;

/**
 * Enum for the default values for a standard boolean
 * 
 * 
 */
public enum StandardBooleanEnum implements Serializable, CalvaRaBaseEnum {

	TRUE(1, "true"), 
	FALSE(0, "false");

	private final int value;

	private final String valueName;

	private StandardBooleanEnum(final int i_value, final String i_valueName) {
		this.value = i_value;
		this.valueName = i_valueName;
	}

	public int value() {
		return value;
	}

	public String valueName() {
		return valueName;
	}

	/**
	 * Returns the constant whose value equals the argument, or throws CalvaRaProviderException
	 * when none matches.
	 */
	public static StandardBooleanEnum getValueEnumWithId(final int i_value)
			throws CalvaRaProviderException {
		for (StandardBooleanEnum valueObj : StandardBooleanEnum.values()) {
			if (valueObj.value() == i_value) {
				return valueObj;
			}
		}
		throw new CalvaRaProviderException("Not a valid value with id = "
				+ i_value);
	}

	/**
	 * Returns the int boxed as an Integer, so TRUE gives 1, not Boolean.TRUE, and an equals
	 * comparison with a Boolean does not match.
	 */
	@Override
	public Object getValue() {
		return value();
	}

	public String getName() {
		return valueName();
	}

	/**
	 * For example, 0 resolves to FALSE and returns "false".
	 */
	public static String getNameForValue(final int i_value)
			throws CalvaRaProviderException {
		return getValueEnumWithId(i_value).valueName();
	}

}
