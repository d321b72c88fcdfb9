package com.fenvivio.ump.pc.jobs;

import android.content.Context;

import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;

/** Farmers as the registration screen stores them, for the farmer and land job tests. */
final class StubbedFarmers {

    /** A manual, unsynced farmer saved the way FarmerRegistrationActivity saves one. */
    static ModelFarmerRegistration saveManual(Context context, String name, String hashedIdNumber) throws Exception {
        ModelFarmerRegistration farmer = manual(name, hashedIdNumber);
        DatabaseUtils.insertOrUpdateFarmerDetails(context, farmer, true, null, null);
        return farmer;
    }

    /** The same farmer, not stored. */
    static ModelFarmerRegistration manual(String name, String hashedIdNumber) {
        ModelFarmerRegistration farmer = new ModelFarmerRegistration(name, "PC001", "9123456780", 45, "M", hashedIdNumber,
                "Maharashtra", "Pune", "Haveli", "Wagholi", "412207", "Main Road", false, "ID", true, " ", " ");
        farmer.setStateName("Maharashtra");
        farmer.setDistrictName("Pune");
        farmer.setDateofbirth("1980-01-01");
        farmer.setCreationMode("M");
        farmer.setIsHashed(true);
        return farmer;
    }

    /** The stored farmer with that name (the database outlives a single test in this JVM). */
    static ModelFarmerRegistration byName(Context context, String name) {
        for (ModelFarmerRegistration farmer : DatabaseUtils.getAllFarmerDetails(context))
            if (name.equals(farmer.getFirstName()))
                return farmer;
        throw new AssertionError("no farmer " + name);
    }
}
