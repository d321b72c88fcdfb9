/*
 * Stand-in for the business server (test/demo only): TC 9056, a changed land record of a farmer
 * (encoder FarmerRegLandModifyDetailsRequest, decoder DecoderFarmerLandModifySyncResponse). The
 * land is found by farmer, survey number, commodity, location and season among those kept here
 * (9053); today must lie before the current season's land-modification end (985 otherwise). The
 * area sent replaces the kept one; the reply carries the farmer's total land area.
 */
package com.fenvivio.ump.pc.stub.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

final class ModifyLandHandler implements TransactionHandler {

    static final int NOT_FOUND = 401;
    static final int LAND_MODIFICATION_ENDED = 985;

    private final Seed seed;
    private final LandRegistrationHandler lands;

    ModifyLandHandler(Seed seed, LandRegistrationHandler lands) {
        this.seed = seed;
        this.lands = lands;
    }

    @Override
    public Reply handle(Request request) {
        String tacId = request.required("FTAC");
        String survey = request.required("LSURVEYNO");
        String commodity = request.required("LCOMGC");
        String seasonId = request.required("SNID");
        double area = Double.parseDouble(request.required("LARCE"));
        if (area <= 0)
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: land area must be positive.");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        Map<String, Object> season = seed.currentSeason(now);
        if (season != null && now.compareTo(Seed.str(season, "landModEnd")) > 0)
            throw new RequestException(LAND_MODIFICATION_ENDED, "Land modification has ended for this season.");
        if (!lands.change(tacId, survey, commodity, request.value("LOPRS"), request.value("LOPRD"), request.value("LOPRT"), seasonId, area))
            throw new RequestException(NOT_FOUND, "Land " + survey + " of farmer " + tacId + " is not registered.");
        return new Reply().record(9056).field("STATUS", "Land details modified.").field("FTAC", tacId)
                .field("LSURVEYNO", survey).field("LCOMGC", commodity).field("TOTAL", lands.total(tacId)).field("SNID", seasonId);
    }
}
