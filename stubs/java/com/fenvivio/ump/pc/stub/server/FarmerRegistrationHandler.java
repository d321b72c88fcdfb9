/*
 * Stand-in for the business server (test/demo only): TC 9051, farmer basic registration (encoder
 * EncoderFarmRegRequest, decoder DecoderFarmRegResponse). Keeps the farmers it registered in memory,
 * keyed by ID-proof type and hashed ID-proof number: a known document gets 901 with the farmer
 * already registered, a request outside the current season's farmer-registration window gets 976,
 * a new one gets its farmer TAC id (9051).
 */
package com.fenvivio.ump.pc.stub.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class FarmerRegistrationHandler implements TransactionHandler {

    static final int ALREADY_REGISTERED = 901;
    static final int REGISTRATION_ENDED = 976;

    private final Seed seed;
    /** ID-proof type + "/" + hashed number -> {TAC id, DTL fields}. */
    private final Map<String, Object[]> farmers = new LinkedHashMap<>();
    private int lastTacId = 500000;

    FarmerRegistrationHandler(Seed seed) {
        this.seed = seed;
    }

    @Override
    public synchronized Reply handle(Request request) {
        // DTL: 0 name, 1 gender, 2 ID type, 3 ID number (hash), 4 district, 5 taluka, 6 father,
        // 7 village, 8 category, 9 age, 10 pincode, 11 address, 12 mobile, 13 state, 14 encrypted
        // ID number, 15 creation mode, 16 DOB, 17 ration no, 18 PAN.
        String[] dtl = request.required("DTL").split(Reply.PART_SEPARATOR, -1);
        if (dtl.length < 19 || dtl[0].trim().isEmpty() || dtl[3].trim().isEmpty())
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: farmer details incomplete.");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        Map<String, Object> season = seed.currentSeason(now);
        if (season != null && (now.compareTo(Seed.str(season, "farmerRegStart")) < 0 || now.compareTo(Seed.str(season, "farmerRegEnd")) > 0))
            throw new RequestException(REGISTRATION_ENDED, "Farmer registration has ended for this season.");

        String key = dtl[2].trim() + "/" + dtl[3].trim();
        Object[] farmer = farmers.get(key);
        if (farmer != null) {
            String[] f = (String[]) farmer[1];
            return new Reply().record(ALREADY_REGISTERED).field("DTYPE", f[2]).field("DNO", f[3])
                    .field("MSG", "Farmer with this document is already registered with id " + farmer[0] + ".")
                    .field("FTAC", farmer[0])
                    .field("FDTL", Reply.parts(f[0], f[1], f[4], f[5], f[6], f[7], f[9], f[10], f[11], f[12], f[13]));
        }
        String tacId = "F" + (++lastTacId);
        farmers.put(key, new Object[]{tacId, dtl});
        BusinessServerStub.log("farmer " + dtl[0].trim() + " registered as " + tacId);
        return new Reply().record(9051).field("DTYPE", dtl[2].trim()).field("DNO", dtl[3].trim())
                .field("STATUS", "REGISTERED").field("FTAC", tacId).field("BANK", "N");
    }

    /** Whether a farmer with this TAC id has been registered here. */
    synchronized boolean isRegistered(String tacId) {
        for (Object[] farmer : farmers.values())
            if (farmer[0].equals(tacId))
                return true;
        return false;
    }

    /** Replaces the details of the farmer with this TAC id (9054); false when there is none. */
    synchronized boolean modify(String tacId, String[] dtl) {
        for (Object[] farmer : farmers.values())
            if (farmer[0].equals(tacId)) {
                farmer[1] = dtl;
                return true;
            }
        return false;
    }

    /** {TAC id, DTL fields} of the farmer with this TAC id or hashed ID-proof number, or null. */
    synchronized Object[] find(String tacIdOrHash) {
        for (Map.Entry<String, Object[]> farmer : farmers.entrySet())
            if (farmer.getValue()[0].equals(tacIdOrHash) || farmer.getKey().endsWith("/" + tacIdOrHash))
                return farmer.getValue();
        return null;
    }
}
