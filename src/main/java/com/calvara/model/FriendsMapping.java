/*
 * JPA entity linking one user to one group, with an optional active flag. It owns the relation
 * that CalvaraGroup.mappings maps by calvaraGroup. Both references load lazily and are required.
 * The id is a caller-assigned string of up to 45 characters.
 */
package com.calvara.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "friends_mapping")
public class FriendsMapping implements Serializable {

	private static final long serialVersionUID = -3680711967476559866L;

	@Id
	@Column(name = "friends_mapping_id", unique = true, nullable = false, length = 45)
	private String friendsMappingId;

	/**
	 * The user is joined through the column friends_id.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "friends_id", nullable = false)
	private CalvaraUser calvaraUser;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "calvara_group_id", nullable = false)
	private CalvaraGroup calvaraGroup;

	/**
	 * Integer rather than int, so the flag can be null, which differs from 0.
	 */
	@Column(name = "is_active", nullable = true, length = 2)
	private Integer isActive;

	public FriendsMapping() {

	}

	/**
	 * Sets only the user; the id and the group must still be set before saving, because both
	 * columns are required.
	 */
	public FriendsMapping(CalvaraUser calvaraUser) {
		this.calvaraUser = calvaraUser;
	}

	public String getFriendsMappingId() {
		return friendsMappingId;
	}

	public void setFriendsMappingId(String friendsMappingId) {
		this.friendsMappingId = friendsMappingId;
	}

	public CalvaraGroup getCalvaraGroup() {
		return calvaraGroup;
	}

	/**
	 * Setting the group here is what stores the link; it does not add this mapping to the group's
	 * in-memory list.
	 */
	public void setCalvaraGroup(CalvaraGroup calvaraGroup) {
		this.calvaraGroup = calvaraGroup;
	}

	public CalvaraUser getCalvaraUser() {
		return calvaraUser;
	}

	public void setCalvaraUser(CalvaraUser calvaraUser) {
		this.calvaraUser = calvaraUser;
	}

	public void setIsActive(Integer isActive) {
		this.isActive = isActive;
	}

	public Integer getIsActive() {
		return isActive;
	}

}
