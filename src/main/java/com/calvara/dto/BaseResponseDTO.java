package com.calvara.dto;

import java.io.Serializable;

/**
 * Base of the responses that ResponseListDTO carries.
 */
public class BaseResponseDTO implements Serializable {

	/**
	 * Fixed so serialized copies stay readable after the class is rebuilt.
	 */
	private static final long serialVersionUID = 638862515860745141L;

}
