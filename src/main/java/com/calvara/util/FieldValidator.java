package com.calvara.util;

import com.calvara.exception.CalvaRaIllegalArgumentException;

import java.util.Collection;

import org.apache.commons.validator.EmailValidator;

public class FieldValidator {

	
	/**
	 * Throws if the value is null, empty or the text "null".
	 *
	 * @param fieldName
	 * @param object
	 * @throws CalvaRaIllegalArgumentException
	 */
	public void checkForNullOrEmptyWithException(String fieldName, Object object) throws CalvaRaIllegalArgumentException {
		// The "null" and "" checks use equals, so they match only String values; any other
		// non-null object passes.
		if(null == object || "null".equals(object) || "".equals(object)){
			throw new CalvaRaIllegalArgumentException(fieldName + " cannot be null or empty");
		}
	}
	
	/**
	 * @param object
	 * @return true if the value is null, empty or the text "null"
	 */
	public Boolean checkForNullOrEmpty(Object object) {
		// This is the same test as checkForNullOrEmptyWithException, returning a flag instead of
		// throwing.
		if(null == object || "null".equals(object) || "".equals(object)){
			return true;
		}
		return false;
	}
	
	/**
	 * @param collection
	 * @return true if the collection has no elements
	 */
	public Boolean checkForEmptyListOrMap(Collection collection) {
		// The collection must be non-null, because size() is called on it directly.
		if(collection.size() == 0){
			return true;
		}
		return false;
	}
	
	/**
	 * @param eMail
	 * @throws CalvaRaIllegalArgumentException if the address is invalid
	 */
	public void checkEMail(String eMail) throws CalvaRaIllegalArgumentException {
		
		EmailValidator emailvalidator = EmailValidator.getInstance();
		
		// Commons Validator reports a null address as invalid, so a null address also throws here.
		boolean valid= emailvalidator.isValid(eMail);
		if(!valid){
			throw new CalvaRaIllegalArgumentException("email address is invalid");
		}
	}
}
