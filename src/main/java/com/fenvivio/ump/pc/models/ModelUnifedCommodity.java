/*
 * Serializable holder of four commodity-related string fields, each with a plain getter and setter
 * and no validation.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure. Adding or
 * changing members alters that id and breaks reading streams written before the change.
 */
public class ModelUnifedCommodity implements Serializable {

	public String getSeason_id() {
		return season_id;
	}

	public void setSeason_id(String season_id) {
		this.season_id = season_id;
	}

	String commodity_code;
	String commodity_group_code;
	String season_id;
	String commodity_is_mock;

	public String getCommodity_is_mock() {
		return commodity_is_mock;
	}

	public void setCommodity_is_mock(String commodity_is_mock) {
		this.commodity_is_mock = commodity_is_mock;
	}

	public String getCommodity_code() {
		return commodity_code;
	}

	public void setCommodity_code(String commodity_code) {
		this.commodity_code = commodity_code;
	}

	public String getCommodity_group_code() {
		return commodity_group_code;
	}

	public void setCommodity_group_code(String commodity_group_code) {
		this.commodity_group_code = commodity_group_code;
	}

}
