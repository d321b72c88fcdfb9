/*
 * Stand-in for the business server (test/demo only): TC 9053, one land record of a farmer (encoder
 * FarmerRegLandDetailsRequest, decoder DecoderFarmerLandSyncResponse). The farmer must have been
 * registered here (9051) and today must lie in the current season's land-registration window
 * (985 otherwise). Lands are kept per farmer, survey number, commodity, location and season (a
 * record sent again replaces the earlier one); the reply carries the farmer's total land area.
 * A land larger than its district's landApprovalAbove (seed, in the district's area unit) is taken
 * in pending approval: 896, same fields as 9053.
 */
package com.fenvivio.ump.pc.stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class LandRegistrationHandler implements TransactionHandler {

    static final int FARMER_NOT_FOUND = 401;
    static final int LAND_REGISTRATION_ENDED = 985;
    static final int PENDING_APPROVAL = 896;

    private final Seed seed;
    private final FarmerRegistrationHandler farmers;
    /** TAC id / survey / commodity / state / district / taluka / season -> area. */
    private final Map<String, Double> lands = new LinkedHashMap<>();

    LandRegistrationHandler(Seed seed, FarmerRegistrationHandler farmers) {
        this.seed = seed;
        this.farmers = farmers;
    }

    @Override
    public synchronized Reply handle(Request request) {
        String tacId = request.required("FTAC");
        String survey = request.required("LSURVEYNO");
        String commodity = request.required("LCOMGC");
        double area = Double.parseDouble(request.required("LARCE"));
        if (area <= 0)
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: land area must be positive.");
        if (!farmers.isRegistered(tacId))
            throw new RequestException(FARMER_NOT_FOUND, "Farmer " + tacId + " is not registered.");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        Map<String, Object> season = seed.currentSeason(now);
        if (now.compareTo(Seed.str(season, "landRegStart")) < 0 || now.compareTo(Seed.str(season, "landRegEnd")) > 0)
            throw new RequestException(LAND_REGISTRATION_ENDED, "Land registration has ended for this season.");
        String seasonId = Seed.str(season, "id");
        lands.put(String.join("/", tacId, survey, commodity, request.value("LOPRS"), request.value("LOPRD"),
                request.value("LOPRT"), seasonId), area);
        double total = total(tacId);
        String approvalAbove = Seed.str(seed.find("districts", "code", request.value("LOPRD")), "landApprovalAbove");
        if (approvalAbove != null && area > Double.parseDouble(approvalAbove))
            return new Reply().record(PENDING_APPROVAL).field("STATUS", "PENDING FOR APPROVAL").field("FTAC", tacId)
                    .field("LSURVEYNO", survey).field("LCOMGC", commodity).field("TOTAL", total).field("SNID", seasonId);
        return new Reply().record(9053).field("STATUS", "Land details registered.").field("FTAC", tacId)
                .field("LSURVEYNO", survey).field("LCOMGC", commodity).field("TOTAL", total).field("SNID", seasonId);
    }

    /** Sets the area of a kept land (9056) or, with null, removes it (9057); false when there is none. */
    synchronized boolean change(String tacId, String survey, String commodity, String state, String district, String taluka,
            String season, Double area) {
        String key = String.join("/", tacId, survey, commodity, state, district, taluka, season);
        if (!lands.containsKey(key))
            return false;
        if (area == null)
            lands.remove(key);
        else
            lands.put(key, area);
        return true;
    }

    /** The farmer's total land area. */
    synchronized double total(String tacId) {
        double total = 0;
        for (Map.Entry<String, Double> land : lands.entrySet())
            if (land.getKey().startsWith(tacId + "/"))
                total += land.getValue();
        return total;
    }

    /**
     * The farmer's lands as FetchFarmerDecoder reads them (24 items; status "R" = registered): those
     * taken in pending approval (above the district's landApprovalAbove), or the others.
     */
    synchronized List<String> lands(String tacId, boolean pending) {
        List<String> result = new ArrayList<>();
        for (Map.Entry<String, Double> land : lands.entrySet()) {
            // The survey number may itself hold "/": it is what lies between the TAC id and the
            // last five parts of the key.
            String[] k = land.getKey().split("/", -1);
            int n = k.length;
            String approvalAbove = Seed.str(seed.find("districts", "code", k[n - 3]), "landApprovalAbove");
            if (k[0].equals(tacId) && pending == (approvalAbove != null && land.getValue() > Double.parseDouble(approvalAbove)))
                result.add(Reply.parts(String.join("/", Arrays.copyOfRange(k, 1, n - 5)), " ", land.getValue(), k[n - 5],
                        " ", " ", " ", " ", "R", "N", " ", " ", " ", k[n - 1], k[n - 4], k[n - 3], k[n - 2], tacId,
                        " ", " ", "N", "N", "N", " "));
        }
        return result;
    }
}
