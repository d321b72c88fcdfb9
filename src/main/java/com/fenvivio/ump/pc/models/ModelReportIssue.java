/*
 * Pairs a request's transaction code and parameters with an error code and message in a
 * serializable bean.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelReportIssue implements Serializable  {
	
	/**
	 * Fixed serialization id; changing it breaks reading back instances serialized before the
	 * change.
	 */
	private static final long serialVersionUID = 6561837562978248707L;

	private String requestTransCode;
	
	private String requestParams;
	
	private String errorCode;
	
	private String errorMessage;
	

	/**
	 * The only constructor, so every instance starts with all four values; none of them is
	 * checked, so any may be null until a setter replaces it.
	 */
	public ModelReportIssue(String requestTransCode,
			String requestParams, String errorCode, String errorMessage) {
		super();
		this.requestTransCode = requestTransCode;
		
		this.requestParams = requestParams;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	
	public String getRequestTransCode() {
		return requestTransCode;
	}

	public void setRequestTransCode(String requestTransCode) {
		this.requestTransCode = requestTransCode;
	}

	public String getRequestParams() {
		return requestParams;
	}

	public void setRequestParams(String requestParams) {
		this.requestParams = requestParams;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
}
