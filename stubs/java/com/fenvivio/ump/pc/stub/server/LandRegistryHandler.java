/*
 * Stand-in for the business server (test/demo only): TC 9064, a farmer's lands looked up in the
 * land registry (e-crop) (encoder EncoderFetchLandDetails, decoder DecoderFetchLandDetails), from
 * the seed's landRegistry: the records of the commodity in the district and taluka asked for (and
 * the village, if given) that match each of survey number, khata number and document number that
 * the request gives; none gets 401. Each land comes back for the requesting farmer and season.
 */
package com.fenvivio.ump.pc.stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class LandRegistryHandler implements TransactionHandler {

    static final int NOT_FOUND = 401;

    private final Seed seed;

    LandRegistryHandler(Seed seed) {
        this.seed = seed;
    }

    @Override
    public Reply handle(Request request) {
        String tacId = request.required("FTAC");
        String season = request.required("SID");
        List<String> lands = new ArrayList<>();
        for (Map<String, Object> land : seed.list("landRegistry")) {
            if (!matches(land, "commodity", request.required("COM")) || !matches(land, "district", request.required("DTCODE"))
                    || !matches(land, "taluka", request.required("MDCODE")) || !matches(land, "village", request.value("VGCODE"))
                    || !matches(land, "survey", request.value("SNO")) || !matches(land, "khata", request.value("KNO"))
                    || !matches(land, "docNo", request.value("DNO")))
                continue;
            // 14 items: farmer, name, commodity, state, district, taluka, survey, area, unit, owner
            // type (O owned), owner name, owner contact, season, khata number.
            lands.add(Reply.parts(tacId, Seed.str(land, "ownerName"), Seed.str(land, "commodity"), Seed.str(land, "state"),
                    Seed.str(land, "district"), Seed.str(land, "taluka"), Seed.str(land, "survey"), Seed.str(land, "area"),
                    Seed.str(land, "unit"), Seed.str(land, "ownerType"), Seed.str(land, "ownerName"), Seed.str(land, "ownerContact"),
                    season, Seed.str(land, "khata")));
        }
        if (lands.isEmpty())
            throw new RequestException(NOT_FOUND, "No land records found in the land registry.");
        return new Reply().record(9064).field("STATUS", "Land details found.").field("NOR", lands.size())
                .field("SID", season).field("DTL", Reply.entries(lands));
    }

    /** An absent request value matches any record. */
    private static boolean matches(Map<String, Object> land, String field, String value) {
        return value == null || value.equalsIgnoreCase(Seed.str(land, field));
    }
}
