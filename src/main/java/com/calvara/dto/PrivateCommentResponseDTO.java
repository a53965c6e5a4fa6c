package com.calvara.dto;

import java.io.Serializable;

/**
 * Reply to a private comment.
 */
public class PrivateCommentResponseDTO extends BaseResponseDTO implements Serializable {

	/**
	 * Each serializable class keeps its own id; this one does not take over BaseResponseDTO's.
	 */
	private static final long serialVersionUID = 323324009718820259L;

}
