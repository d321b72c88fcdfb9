/*
 * Gathers many reference lists, a transaction code, a status string and an app version into one
 * Serializable object, so a caller can fill it once and pass the whole set along or write it to a
 * stream. Each member is a private field with a getter and setter that read or store the reference
 * directly, with no copying, checks or defaults, so any list never set stays null and transCode
 * stays 0. Most setters return void; only the unit-of-measure and land-date setters return this,
 * so those two are the only chainable calls.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ModelMasterData implements Serializable {
    /**
     * Fixed value, so a stream written before a compatible change such as an added field still
     * deserializes; changing it makes older streams fail with InvalidClassException when read
     * back.
     */
    private static final long serialVersionUID = 3690288047239684863L;
    /**
     * Fields use the concrete ArrayList type, which is Serializable itself; writing this object
     * still succeeds only if the elements of every non-null list are Serializable too, otherwise
     * NotSerializableException is thrown.
     */
    private ArrayList<ModelCommodity> commoditiesList;
    /**
     * Holds ModelCommodity entries, the same element type as commoditiesList, so the two lists are
     * told apart only by which accessor pair is used.
     */
    private ArrayList<ModelCommodity> factorsList;
    private ArrayList<ModelFarmer> farmersList;
    private ArrayList<ModelState> locationStateList;
    private ArrayList<ModelAssayParams> assayParamsArrayList;
    private ArrayList<ModelCategory> farmerCategoriesList;
    /**
     * Capitalised field name, reached from outside only through getCaList and setCaList.
     */
    private ArrayList<ModelCA> CaList;
    /**
     * The accessors keep this spelling, getInstuemtType and setInstuemtType, so callers must use
     * that exact name.
     */
    private ArrayList<ModelInstumentType> instuemtType;
    private ArrayList<RejectionTypeModel> rejectType;
    private ArrayList<ModelDistrict> locationDistrictList;
    private ArrayList<ModelLocation> locationTalukaList;
    /**
     * Holds ModelCommodityGroup entries; its setter takes the list under the parameter name list.
     */
    private ArrayList<ModelCommodityGroup> NonMarketCommodityList;
    private ArrayList<ModelUOMConversionFactor> uomConversionFactorsList;
    private ArrayList<ModelLandDates> landDateDetails;
    private ArrayList<ModelUnifedCommodity> modelUnifedCommodityArrayList;
    private ArrayList<ModelEcropDetails> modelEcropDetailsArrayList;
    private ArrayList<ModelVehicleMaster> vehicleList;
    private ArrayList<ModelMCMLotDetails> modelMCMLotDetailsArrayList;
    private ArrayList<ModelDropDown> modelDropDownArrayList;
    private ArrayList<ModelVarietyMstr> modelVarietyMstrs;
    private ArrayList<ModelMillWarehouseCode> modelMillWarehouseCodes;
    private ArrayList<ModelDistrictMandal> modelDistrictMandalArrayList;

    public ArrayList<ModelVarietyMstr> getModelVarietyMstrs() {
        // Returns the stored list itself, so adding to or removing from the result changes this
        // object's contents; null comes back until the setter has been called.
        return modelVarietyMstrs;
    }

    public void setModelVarietyMstrs(ArrayList<ModelVarietyMstr> modelVarietyMstrs) {
        // Keeps the caller's reference, so later edits the caller makes to that list show through
        // this object as well; passing null clears the field.
        this.modelVarietyMstrs = modelVarietyMstrs;
    }

    public ArrayList<ModelDropDown> getModelDropDownArrayList() {
        return modelDropDownArrayList;
    }

    public void setModelDropDownArrayList(ArrayList<ModelDropDown> modelDropDownArrayList) {
        this.modelDropDownArrayList = modelDropDownArrayList;
    }

    public ArrayList<ModelMCMLotDetails> getModelMCMLotDetailsArrayList() {
        return modelMCMLotDetailsArrayList;
    }

    public void setModelMCMLotDetailsArrayList(ArrayList<ModelMCMLotDetails> modelMCMLotDetailsArrayList) {
        this.modelMCMLotDetailsArrayList = modelMCMLotDetailsArrayList;
    }

    public ArrayList<ModelVehicleMaster> getVehicleList() {
        return vehicleList;
    }

    public void setVehicleList(ArrayList<ModelVehicleMaster> vehicleList) {
        this.vehicleList = vehicleList;
    }

    public ArrayList<ModelEcropDetails> getModelEcropDetailsArrayList() {
        return modelEcropDetailsArrayList;
    }

    public void setModelEcropDetailsArrayList(ArrayList<ModelEcropDetails> modelEcropDetailsArrayList) {
        this.modelEcropDetailsArrayList = modelEcropDetailsArrayList;
    }

    public ArrayList<ModelUnifedCommodity> getModelUnifedCommodityArrayList() {
        return modelUnifedCommodityArrayList;
    }

    public void setModelUnifedCommodityArrayList(ArrayList<ModelUnifedCommodity> modelUnifedCommodityArrayList) {
        this.modelUnifedCommodityArrayList = modelUnifedCommodityArrayList;
    }

    /**
     * Plain int, so it reads 0 until setTransCode is called, and an unset code cannot be told
     * apart from a real 0.
     */
    private int transCode;

    /**
     * Both stay null until set; nothing here checks or normalises their text.
     */
    private String status;
    private String appVersion;

    public ArrayList<ModelCommodity> getFactorsList() {
        return factorsList;
    }

    public void setFactorsList(ArrayList<ModelCommodity> factorsList) {
        this.factorsList = factorsList;
    }

    public int getTransCode() {
        return transCode;
    }

    public void setTransCode(int transCode) {
        this.transCode = transCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<ModelCommodity> getCommoditiesList() {
        return commoditiesList;
    }

    public void setCommoditiesList(ArrayList<ModelCommodity> commoditiesList) {
        this.commoditiesList = commoditiesList;
    }

    public ArrayList<ModelFarmer> getFarmersList() {
        return farmersList;
    }

    public void setFarmersList(ArrayList<ModelFarmer> farmersList) {
        this.farmersList = farmersList;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public ArrayList<ModelState> getLocationStateList() {
        return locationStateList;
    }

    public void setLocationStateList(ArrayList<ModelState> locationStateList) {
        this.locationStateList = locationStateList;
    }

    public ArrayList<ModelAssayParams> getAssayParamsArrayList() {
        return assayParamsArrayList;
    }

    public void setAssayParamsArrayList(ArrayList<ModelAssayParams> assayParamsArrayList) {
        this.assayParamsArrayList = assayParamsArrayList;
    }

    public ArrayList<ModelCategory> getFarmerCategoriesList() {
        return farmerCategoriesList;
    }

    public void setFarmerCategoriesList(ArrayList<ModelCategory> farmerCategoriesList) {
        this.farmerCategoriesList = farmerCategoriesList;
    }

    public ArrayList<ModelCA> getCaList() {
        return CaList;
    }

    public void setCaList(ArrayList<ModelCA> list) {
        this.CaList = list;
    }

    public ArrayList<ModelInstumentType> getInstuemtType() {
        return instuemtType;
    }

    public void setInstuemtType(ArrayList<ModelInstumentType> instuemtType) {
        this.instuemtType = instuemtType;
    }

    public ArrayList<RejectionTypeModel> getRejectType() {
        return rejectType;
    }

    public void setRejectType(ArrayList<RejectionTypeModel> rejectType) {
        this.rejectType = rejectType;
    }

    public ArrayList<ModelDistrict> getLocationDistrictList() {
        return locationDistrictList;
    }

    public void setLocationDistrictList(ArrayList<ModelDistrict> locationDistrictList) {
        this.locationDistrictList = locationDistrictList;
    }

    public ArrayList<ModelLocation> getLocationTalukaList() {
        return locationTalukaList;
    }

    public void setLocationTalukaList(ArrayList<ModelLocation> locationTalukaList) {
        this.locationTalukaList = locationTalukaList;
    }

    public ArrayList<ModelCommodityGroup> getNonMarketCommodityList() {
        return NonMarketCommodityList;
    }

    public void setNonMarketCommodityList(ArrayList<ModelCommodityGroup> list) {
        this.NonMarketCommodityList = list;
    }

    public ArrayList<ModelUOMConversionFactor> getUomConversionFactorsList() {
        return uomConversionFactorsList;
    }

    /**
     * Returns this so the call can start a chain, for example new
     * ModelMasterData().setUomConversionFactorsList(a).setLandDateDetails(b) sets both lists and
     * yields the same object.
     */
    public ModelMasterData setUomConversionFactorsList(ArrayList<ModelUOMConversionFactor> uomConversionFactorsList) {
        this.uomConversionFactorsList = uomConversionFactorsList;
        return this;
    }

    public ArrayList<ModelLandDates> getLandDateDetails() {
        return landDateDetails;
    }

    /**
     * Also returns this, but a chain stops at the first void setter:
     * x.setLandDateDetails(b).setStatus(s) compiles, yet nothing can follow setStatus.
     */
    public ModelMasterData setLandDateDetails(ArrayList<ModelLandDates> landDateDetails) {
        this.landDateDetails = landDateDetails;
        return this;
    }

    public ArrayList<ModelMillWarehouseCode> getModelMillWarehouseCodes() {
        return modelMillWarehouseCodes;
    }

    public void setModelMillWarehouseCodes(ArrayList<ModelMillWarehouseCode> modelMillWarehouseCodes) {
        this.modelMillWarehouseCodes = modelMillWarehouseCodes;
    }

    public ArrayList<ModelDistrictMandal> getModelDistrictMandalArrayList() {
        return modelDistrictMandalArrayList;
    }

    /**
     * Last pair, same pattern as the others: the list is stored as given, and the getter hands
     * back that same reference.
     */
    public void setModelDistrictMandalArrayList(ArrayList<ModelDistrictMandal> modelDistrictMandalArrayList) {
        this.modelDistrictMandalArrayList = modelDistrictMandalArrayList;
    }
}
