/*
 * Serializable bean that holds either a state record (stateCode, state, stateHashKey, stateNo) or
 * a transcode with an error message. Which of the two groups is filled depends on the constructor
 * that built the object.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelState implements Serializable {

	private static final long serialVersionUID = 3234773683760680448L;

	private String stateCode;
	
	private String state;
	
	private String stateHashKey;
	
	private String stateNo;
	
	
	private String transcode;
	
	private String errmsg;


	/**
	 * Fills the four state fields and leaves transcode and errmsg null.
	 */
	public ModelState(String stateCode, String state, String stateHashKey,
			String stateNo) {
		super();
		this.stateCode = stateCode;
		this.state = state;
		this.stateHashKey = stateHashKey;
		this.stateNo = stateNo;
	}

	

	/**
	 * Fills only transcode and errmsg and leaves all four state fields null, so a reader has to
	 * check which group is set.
	 */
	public ModelState(String transcode, String errmsg) {
		super();
		this.transcode = transcode;
		this.errmsg = errmsg;
	}



	/**
	 * Leaves every field null for the setters to fill.
	 */
	public ModelState() {
	}


	public String getStateCode() {
		return stateCode;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStateHashKey() {
		return stateHashKey;
	}

	public void setStateHashKey(String stateHashKey) {
		this.stateHashKey = stateHashKey;
	}

	public String getStateNo() {
		return stateNo;
	}

	public void setStateNo(String stateNo) {
		this.stateNo = stateNo;
	}

	public String getTranscode() {
		return transcode;
	}

	public void setTranscode(String transcode) {
		this.transcode = transcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	
}
