/*
 * Wraps a list of responses together with a count of the list's size at the moment it was set.
 */
package com.calvara.dto;

import java.io.Serializable;
import java.util.List;

public class ResponseListDTO implements Serializable {

	private static final long serialVersionUID = -1205021221844013478L;

	private List<BaseResponseDTO> responses;
	private Long count = new Long(0);

	public List<BaseResponseDTO> getResponses() {
		return responses;
	}

	public void setResponses(List<BaseResponseDTO> responses) {
		this.responses = responses;
		// A null list leaves count at its previous value, 0 if never set; later changes to the
		// list do not update count.
		if (this.responses != null) {
			this.count = Long.valueOf(responses.size());
		}
	}
	
	public long getCount(){
		return this.count;
	}

}
