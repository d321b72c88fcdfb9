/*
 * Serializable code and type pair. Its setters return the same instance, so values can be chained
 * as new RejectionTypeModel().setCode(c).setType(t).
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class RejectionTypeModel implements Serializable{
	
	private static final long serialVersionUID = 7275704103761363555L;
	
	private String code;
	private String type;
	
	public String getCode() {
		return code;
	}

	public RejectionTypeModel setCode(String code) {
		this.code = code;
		return this;
	}

	public String getType() {
		return type;
	}

	public RejectionTypeModel setType(String type) {
		this.type = type;
		return this;
	}

}
