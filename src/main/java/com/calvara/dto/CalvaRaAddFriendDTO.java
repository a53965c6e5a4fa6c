package com.calvara.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Result of adding friends: code 0 when done, otherwise the code and the id that stopped it.
 */
public class CalvaRaAddFriendDTO implements Serializable {

	private static final long serialVersionUID = 189693381481480903L;

	private int code;

	/**
	 * Meant to be filled only when code is not 0.
	 */
	private String id;

	/**
	 * Null until set; nothing here creates an empty list.
	 */
	private List<CalvaraUserDTO> friends;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<CalvaraUserDTO> getFriends() {
		return friends;
	}

	public void setFriends(List<CalvaraUserDTO> friends) {
		this.friends = friends;
	}
}
