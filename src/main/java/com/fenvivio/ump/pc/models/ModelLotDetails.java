/*
 * Plain serializable bean for one lot's details: eleven string fields, an int bag count and a
 * double gross quantity, each with a getter and setter and no logic between them.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and any added or
 * changed member makes data serialized before the change unreadable.
 */
public class ModelLotDetails implements Serializable {
	/**
	 * Fields have package access, so other classes in this package can read and write them
	 * directly without going through the setters.
	 */
	String lot_ref_no, farmer_name, adhar, farmerid, commodity, seasonid, packtype, vehicletype, vehicleno, status,
			created_date;
	int no_of_bags;
	/**
	 * Stored as a double, so fractional quantities are held as binary approximations.
	 */
	double gross_quantity;

	public String getLot_ref_no() {
		return lot_ref_no;
	}

	public void setLot_ref_no(String lot_ref_no) {
		this.lot_ref_no = lot_ref_no;
	}

	public String getFarmer_name() {
		return farmer_name;
	}

	public void setFarmer_name(String farmer_name) {
		this.farmer_name = farmer_name;
	}

	public String getAdhar() {
		return adhar;
	}

	public void setAdhar(String adhar) {
		this.adhar = adhar;
	}

	public String getFarmerid() {
		return farmerid;
	}

	public void setFarmerid(String farmerid) {
		this.farmerid = farmerid;
	}

	public String getCommodity() {
		return commodity;
	}

	public void setCommodity(String commodity) {
		this.commodity = commodity;
	}

	public String getSeasonid() {
		return seasonid;
	}

	public void setSeasonid(String seasonid) {
		this.seasonid = seasonid;
	}

	public String getPacktype() {
		return packtype;
	}

	public void setPacktype(String packtype) {
		this.packtype = packtype;
	}

	public String getVehicletype() {
		return vehicletype;
	}

	public void setVehicletype(String vehicletype) {
		this.vehicletype = vehicletype;
	}

	public String getVehicleno() {
		return vehicleno;
	}

	public void setVehicleno(String vehicleno) {
		this.vehicleno = vehicleno;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreated_date() {
		return created_date;
	}

	public void setCreated_date(String created_date) {
		this.created_date = created_date;
	}

	public int getNo_of_bags() {
		return no_of_bags;
	}

	public void setNo_of_bags(int no_of_bags) {
		this.no_of_bags = no_of_bags;
	}

	public double getGross_quantity() {
		return gross_quantity;
	}

	public void setGross_quantity(double gross_quantity) {
		this.gross_quantity = gross_quantity;
	}

}
