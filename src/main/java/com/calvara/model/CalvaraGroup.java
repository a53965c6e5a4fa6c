/*
 * JPA entity for a named group owned by one user, holding FriendsMapping rows. The id is a
 * caller-assigned string of up to 45 characters. Neither constructor sets it, so it must be set
 * before persisting. The owner loads lazily.
 */
package com.calvara.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "calvara_group")
public class CalvaraGroup implements Serializable {

	private static final long serialVersionUID = -8983046940389224294L;

	@Id
	@Column(name = "calvara_group_id", unique = true, nullable = false, length = 45)
	private String calvaraGroupId;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "calvara_user_id", nullable = false)
	private CalvaraUser calvaraUser;

	@Column(name = "group_name", length = 255)
	private String groupName;

	/**
	 * Cascade ALL, so persisting, merging or removing a group does the same to its mappings. Each
	 * mapping's calvaraGroup field owns the link, and this class has no add helper that sets it.
	 */
	@OneToMany(mappedBy = "calvaraGroup", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	private List<FriendsMapping> mappings = new ArrayList<FriendsMapping>();

	public CalvaraGroup() {

	}

	/**
	 * Sets only the owner and name, and leaves the id null.
	 */
	public CalvaraGroup(CalvaraUser calvaraUser, String groupName) {
		this.calvaraUser = calvaraUser;
		this.groupName = groupName;
	}

	public CalvaraUser getCalvaraUser() {
		return calvaraUser;
	}

	public void setCalvaraUser(CalvaraUser calvaraUser) {
		this.calvaraUser = calvaraUser;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getCalvaraGroupId() {
		return calvaraGroupId;
	}

	public void setCalvaraGroupId(String calvaraGroupId) {
		this.calvaraGroupId = calvaraGroupId;
	}

	public void setMappings(List<FriendsMapping> mappings) {
		this.mappings = mappings;
	}

	public List<FriendsMapping> getMappings() {
		return mappings;
	}

}
