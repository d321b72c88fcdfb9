/*
 * Serializable code/name pair for an instrument type, built empty or with both values at once.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelInstumentType implements Serializable{

	private static final long serialVersionUID = -2351446043201499539L;

	private String instuemtCode;

	private String instuemtName;


	/**
	 * Leaves code and name null until their setters run.
	 */
	public ModelInstumentType() {


	}

	public ModelInstumentType(String instuemtCode, String instuemtName) {
		this.instuemtCode = instuemtCode;
		this.instuemtName = instuemtName;

	}


	public String getInstuemtCode() {
		return instuemtCode;
	}


	public void setInstuemtCode(String instuemtCode) {
		this.instuemtCode = instuemtCode;
	}


	public String getInstuemtName() {
		return instuemtName;
	}


	public void setInstuemtName(String instuemtName) {
		this.instuemtName = instuemtName;
	}



}
