/*
 * Adds no fields or behavior to BaseResponseDTO beyond declaring itself Serializable.
 */
package com.calvara.dto;

import java.io.Serializable;

public class PublicCommentResponseDTO extends BaseResponseDTO implements Serializable {

	private static final long serialVersionUID = -1887411230196838939L;

}
