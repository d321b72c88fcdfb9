/*
 * Stand-in for the business server (test/demo only): TC 9002, location look-ups, by RTYPE: DT the
 * districts of a state (encoders FetchDistrictEncoder / FetchStateDistrictEncoder, decoders
 * FetchDistrictDecoder / FetchStateDistrictDecoder), TL the talukas of a district
 * (FetchTalukaEncoder, FetchTalukaDecoder), PIN the talukas of a pincode (FetchTalukaForPincodeEncoder,
 * FetchTalukaForPincodeDecoder), one record each, from the seed's states, districts and talukas
 * (a taluka's pincode, and further ones in the seed's pincodes list); none found gets 401.
 */
package com.fenvivio.ump.pc.stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class LocationLookupHandler implements TransactionHandler {

    static final int NOT_FOUND = 401;

    private final Seed seed;

    LocationLookupHandler(Seed seed) {
        this.seed = seed;
    }

    @Override
    public Reply handle(Request request) {
        String type = request.required("RTYPE");
        Reply reply = new Reply();
        if (type.equals("DT")) {
            List<Map<String, Object>> districts = seed.where("districts", "state", request.required("STCODE"));
            if (districts.isEmpty())
                throw new RequestException(NOT_FOUND, "No districts found for state " + request.value("STCODE") + ".");
            // The two DT decoders disagree on 8 and 9 (count and unit names, or the reverse); the
            // count is stored but never read, so both carry the unit names.
            for (int i = 0; i < districts.size(); i++) {
                Map<String, Object> dt = districts.get(i);
                reply.record(9002).field("NOP", districts.size()).field("SEQ", i + 1).field("RTYPE", "DT")
                        .field("STCODE", Seed.str(dt, "state")).field("DTL", Reply.parts(Seed.str(dt, "code"), Seed.str(dt, "name")))
                        .field("HK", MasterDownloadHandler.hashKey(seed.where("talukas", "district", Seed.str(dt, "code"))))
                        .field("UOMK", Seed.str(dt, "uomKey")).field("UOMV", Seed.str(dt, "uomValue")).field("UOMV", Seed.str(dt, "uomValue"));
            }
            return reply;
        }
        List<Map<String, Object>> talukas = new ArrayList<>();
        String pincode = type.equals("PIN") ? request.required("DTL") : null;
        if (pincode != null) {
            talukas.addAll(seed.where("talukas", "pincode", pincode));
            for (Map<String, Object> pin : seed.where("pincodes", "pincode", pincode))
                talukas.add(seed.find("talukas", "code", Seed.str(pin, "taluka")));
        } else if (type.equals("TL")) {
            talukas = seed.where("talukas", "district", request.required("DTCODE"));
        } else {
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: RTYPE " + type + " is unknown.");
        }
        if (talukas.isEmpty())
            throw new RequestException(NOT_FOUND, "No talukas found for " + (pincode != null ? "pincode " + pincode : "district " + request.value("DTCODE")) + ".");
        for (int i = 0; i < talukas.size(); i++) {
            Map<String, Object> tl = talukas.get(i);
            Map<String, Object> dt = seed.find("districts", "code", Seed.str(tl, "district"));
            Map<String, Object> st = seed.find("states", "code", Seed.str(dt, "state"));
            List<Map<String, Object>> villages = seed.where("villages", "taluka", Seed.str(tl, "code"));
            reply.record(9002).field("NOP", talukas.size()).field("SEQ", i + 1).field("RTYPE", type).field("STCODE", Seed.str(st, "code"))
                    .field("DTL", Reply.parts(Seed.str(st, "code"), Seed.str(st, "name"), Seed.str(dt, "code"), Seed.str(dt, "name"),
                            Seed.str(tl, "code"), Seed.str(tl, "name"), pincode != null ? pincode : Seed.str(tl, "pincode")))
                    .field("HK", MasterDownloadHandler.hashKey(villages));
            if (pincode != null)
                reply.field("UOMK", Seed.str(dt, "uomKey")).field("UOMV", Seed.str(dt, "uomValue"));
            reply.field("NOR", villages.size());
        }
        return reply;
    }
}
