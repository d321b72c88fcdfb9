/*
 * Stand-in for the business server (test/demo only): TC 9050, the details of a farmer's image
 * uploaded to S3 (encoder SendFarmerImageFile, decoder SendFarmerImageDetailsDecoder). The farmer
 * must have been registered here (9051); the file names are kept per farmer and image type: a
 * name already kept gets 9089, a new one 9050 with the farmer, type and name it recorded.
 */
package com.fenvivio.ump.pc.stub.server;

import java.util.HashSet;
import java.util.Set;

final class ImageDetailsHandler implements TransactionHandler {

    static final int FARMER_NOT_FOUND = 401;
    static final int ALREADY_EXISTS = 9089;

    private final FarmerRegistrationHandler farmers;
    /** TAC id + "/" + image type + "/" + file name. */
    private final Set<String> images = new HashSet<>();

    ImageDetailsHandler(FarmerRegistrationHandler farmers) {
        this.farmers = farmers;
    }

    @Override
    public synchronized Reply handle(Request request) {
        String tacId = request.required("FTAC");
        String type = request.required("IMGTYPE");
        // After the registration end date the app sends all its file names at once, comma-joined.
        String names = request.required("FILENM");
        if (!farmers.isRegistered(tacId))
            throw new RequestException(FARMER_NOT_FOUND, "Farmer " + tacId + " is not registered.");
        boolean added = false;
        for (String name : names.split(","))
            added |= images.add(tacId + "/" + type + "/" + name.trim());
        if (!added)
            return new Reply().record(ALREADY_EXISTS).field("STATUS", "Image details already submitted.");
        return new Reply().record(9050).field("STATUS", "Image details submitted.").field("FTAC", tacId)
                .field("IMGTYPE", type).field("FILENM", names);
    }
}
