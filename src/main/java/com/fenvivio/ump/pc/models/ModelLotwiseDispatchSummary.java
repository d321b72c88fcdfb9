/*
 * Carries one lot's dispatch summary as a serializable bean of plain strings: available and
 * released lot quantities, cumulative lot, reverse and dispatch quantities, cumulative bag counts,
 * a tracking transaction id and created and modified audit fields, identified by state, market,
 * commodity, season and lot id. Every value, including quantities and bag counts, is a String, so
 * parsing and arithmetic are left to callers. Only the implicit constructor exists, so each field
 * starts null until its setter runs.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelLotwiseDispatchSummary implements Serializable {
	private String lotAvailableQuantity,trackingTxnId,createdBy,modifiedDate,createdDate;
	/**
	 * Several of these fields start with a capital letter; setModifiedBy assigns without this and
	 * relies on the parameter's lower-case name differing from the field, so giving both the same
	 * name would leave the field unchanged.
	 */
	private String lotReleasedQuantity,CumulativeLotQuantity,CumulativeReverseQuantity,CumulativeDispatchQuantity,ModifiedBy,CumulativeBag,CumulativeDispatchBag,market,lotId;

    private String stateCode,commodity,season;


    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getLotId() {
        return lotId;
    }

    public void setLotId(String lotId) {
        this.lotId = lotId;
    }

    public String getTrackingTxnId() {
		return trackingTxnId;
	}
	public void setTrackingTxnId(String trackingTxnId) {
		this.trackingTxnId = trackingTxnId;
	}

	public String getLotAvailableQuantity() {
		return lotAvailableQuantity;
	}
	public void setLotAvailableQuantity(String lotAvailableQuantity) {
		this.lotAvailableQuantity = lotAvailableQuantity;
	}
	public String getLotReleasedQuantity() {
		return lotReleasedQuantity;
	}
	public void setLotReleasedQuantity(String lotReleasedQuantity) {
		this.lotReleasedQuantity = lotReleasedQuantity;
	}
	/**
	 * Like the other quantities, the cumulative figures are stored exactly as passed in; nothing
	 * here checks that they are numeric or that dispatch and reverse totals stay within the lot
	 * quantity.
	 */
	public String getCumulativeLotQuantity() {
		return CumulativeLotQuantity;
	}
	public void setCumulativeLotQuantity(String cumulativeLotQuantity) {
		this.CumulativeLotQuantity = cumulativeLotQuantity;
	}
	public String getCumulativeReverseQuantity() {
		return CumulativeReverseQuantity;
	}
	public void setCumulativeReverseQuantity(String cumulativeReverseQuantity) {
		this.CumulativeReverseQuantity = cumulativeReverseQuantity;
	}
	public String getCumulativeDispatchQuantity() {
		return CumulativeDispatchQuantity;
	}
	public void setCumulativeDispatchQuantity(String cumulativeDispatchQuantity) {
		this.CumulativeDispatchQuantity = cumulativeDispatchQuantity;
	}

	public String getCumulativeBag() {
		return CumulativeBag;
	}
	public void setCumulativeBag(String cumulativeBag) {
		this.CumulativeBag = cumulativeBag;
	}

	public String getCumulativeDispatchBag() {
		return CumulativeDispatchBag;
	}
	public void setCumulativeDispatchBag(String cumulativeDispatchBag) {
		this.CumulativeDispatchBag = cumulativeDispatchBag;
	}

	 public String getCreatedBy() {
	        return createdBy;
	    }

	    public void setCreatedBy(String createdBy) {
	        this.createdBy = createdBy;
	    }

	    public String getModifiedBy() {
	        return ModifiedBy;
	    }

	    public void setModifiedBy(String modifiedBy) {
	        ModifiedBy = modifiedBy;
	    }
	    
	    public String getModifiedDate() {
	    	return modifiedDate;
	    }
	    
	    public void setModifiedDate(String modifiedDate) {
	    	this.modifiedDate = modifiedDate;
	    }
	    
	    public String getCreatedDate() {
	    	return createdDate;
	    }
	    
	    public void setCreatedDate(String createdDate) {
	    	this.createdDate = createdDate;
	    }

    public String getCommodity() {
        return commodity;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }
}
