/*
 * Stand-in for the business server (test/demo only): TC 9066, the villages of a mandal (taluka) of
 * a district (encoder FetchVillageEncoder, decoder FetchVillageDecoder), from the seed's villages;
 * a taluka not in that district, or one without villages, gets 401.
 */
package com.fenvivio.ump.pc.stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class VillagesHandler implements TransactionHandler {

    static final int NOT_FOUND = 401;

    private final Seed seed;

    VillagesHandler(Seed seed) {
        this.seed = seed;
    }

    @Override
    public Reply handle(Request request) {
        String district = request.required("DTCODE");
        String taluka = request.required("MDCODE");
        List<String> villages = new ArrayList<>();
        if (district.equals(Seed.str(seed.find("talukas", "code", taluka), "district")))
            for (Map<String, Object> village : seed.where("villages", "taluka", taluka))
                villages.add(Reply.parts(Seed.str(village, "code"), Seed.str(village, "name")));
        if (villages.isEmpty())
            throw new RequestException(NOT_FOUND, "No villages found for taluka " + taluka + ".");
        return new Reply().record(9066).field("DTL", Reply.entries(villages));
    }
}
