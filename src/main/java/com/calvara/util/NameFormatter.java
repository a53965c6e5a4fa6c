/*
 * Shortens a name to its first word plus the initial of the second, so "Ann Lee" becomes "Ann L".
 */
package com.calvara.util;

/**
 * Utility class for name formatting.
 *
 */
public class NameFormatter {

	
	public static String getNickName(String firstName,String lastName){
		String nickName = null;
		if(firstName!=null){
		  firstName = firstName.trim();	
		  if(lastName!=null){
			lastName = lastName.trim();  
			// A blank last name leaves just the first name. A null first name returns the trimmed
			// last name, and if both are null the result is null.
			nickName = lastName.isEmpty() ? firstName : firstName+" "+lastName.charAt(0);
		  }else{
			nickName = firstName;  
		  }
		}
		else{
			if(lastName!=null){
				lastName = lastName.trim();
				nickName = lastName;
			}
		}
		return nickName;
	}
	
	public static String getNickName(String fullName){
		// A name without a space is returned unchanged. " Ann" contains a space but trims to one
		// word, so it comes back as "Ann".
		if(fullName!=null  && fullName.contains(" ")){
			fullName = fullName.trim();
			String[] arr = fullName.split(" +");
			if(arr.length < 2){
				return fullName;
			}
			String first = arr[0] ;
			String second = arr[1] ;
			return getNickName(first, second);
		}
		return fullName;
	}	
}
