/*
 * JPA entity for a configuration row holding a description and three generic string fields, keyed
 * by a numeric id. The id is not generated, so the caller picks it. clone builds a new instance
 * through the setters and does not call Object.clone, so it needs no Cloneable and throws no
 * CloneNotSupportedException. Strings are immutable, so the copy can be changed without affecting
 * the source.
 */
package com.calvara.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "calvara_config")
public class CalvaraConfig implements Serializable{
	
	private static final long serialVersionUID = 0;
	
	@Id
	@Column(name = "calvara_config_id", unique = true, nullable = false)
	private long configId;
	
	@Column(name = "config_desc", nullable = true, length = 255)
	private String configDesc;
	
	@Column(name = "field1", nullable = true, length = 255)
	private String field1;
	
	@Column(name = "field2", nullable = true, length = 255)
	private String field2;
	
	@Column(name = "field3", nullable = true, length = 255)
	private String field3;
	
	public long getConfigId() {
		return configId;
	}
	public void setConfigId(long configId) {
		this.configId = configId;
	}
	public String getField1() {
		return field1;
	}
	public void setField1(String field1) {
		this.field1 = field1;
	}
	public String getField2() {
		return field2;
	}
	public void setField2(String field2) {
		this.field2 = field2;
	}
	public String getField3() {
		return field3;
	}
	public void setField3(String field3) {
		this.field3 = field3;
	}
	
	/**
	 * All five fields are copied, including configId, so saving the copy targets the same row as
	 * the source.
	 */
	@Override
	public CalvaraConfig clone(){
		CalvaraConfig c = new CalvaraConfig();
		c.setConfigId(this.getConfigId());
		c.setField1(this.getField1());
		c.setField2(this.getField2());
		c.setField3(this.getField3());
		c.setConfigDesc(this.getConfigDesc());
		return c;
	}
	public String getConfigDesc() {
		return configDesc;
	}
	public void setConfigDesc(String configDesc) {
		this.configDesc = configDesc;
	}

}
