package com.fenvivio.ump.pc.activities;

/**
 * Manual entry of one land record, chosen by FarmerLandDetailsActivity and
 * PendingFarmerLandDetailsActivity when fetching land is off (and by their add buttons). It takes
 * the same extras and request code 8764 and closes with 9423 like FarmerLandIFetchDetailsActivity,
 * whose form already covers manual entry: with fetching off it asks for the certificate image
 * before closing. castCategory, which DialogUtils.dialogCategory calls for "add_land", comes from
 * there as well.
 */
public class FarmerLandInputDetailsActivity extends FarmerLandIFetchDetailsActivity {
}
