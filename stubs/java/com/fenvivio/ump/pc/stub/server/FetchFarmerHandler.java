/*
 * Stand-in for the business server (test/demo only): TC 9058, a farmer fetched by TAC id or by
 * hashed ID-proof number (encoder FetchFarmerEncoder, decoder FetchFarmerDecoder): the farmer as
 * registered or modified here (9051/9054), with the bank details (9052) and lands (9053, those
 * taken in pending approval as pending lands) kept for the farmer. An unknown farmer gets 401.
 */
package com.fenvivio.ump.pc.stub.server;

import java.util.Map;

final class FetchFarmerHandler implements TransactionHandler {

    static final int NOT_FOUND = 401;

    private final Seed seed;
    private final FarmerRegistrationHandler farmers;
    private final BankDetailsHandler banks;
    private final LandRegistrationHandler lands;

    FetchFarmerHandler(Seed seed, FarmerRegistrationHandler farmers, BankDetailsHandler banks, LandRegistrationHandler lands) {
        this.seed = seed;
        this.farmers = farmers;
        this.banks = banks;
        this.lands = lands;
    }

    @Override
    public Reply handle(Request request) {
        String key = request.value("FTAC") != null ? request.value("FTAC") : request.required("DNO");
        Object[] farmer = farmers.find(key);
        if (farmer == null)
            throw new RequestException(NOT_FOUND, "Farmer " + key + " is not registered.");
        String tacId = (String) farmer[0];
        // As sent in 9051/9054: 0 name, 1 gender, 2 ID type, 3 ID number (hash), 4 district name,
        // 5 taluka, 6 father, 7 village, 8 category, 9 age, 10 pincode, 11 address, 12 mobile,
        // 13 state, 16 DOB, 17 ration no, 18 PAN.
        String[] f = (String[]) farmer[1];
        Map<String, Object> state = seed.find("states", "code", f[13].trim());
        if (state == null)
            state = seed.find("states", "name", f[13].trim());
        Map<String, Object> district = seed.find("districts", "name", f[4].trim());
        return new Reply().record(9058).field("STATUS", "Farmer found.").field("FTAC", tacId).field("DTYPE", f[2]).field("DNO", f[3])
                .field("DTL", Reply.parts(f[0], f[1], f[2], f[3], Seed.str(district, "code"), f[5], f[6], f[7], f[9], f[10], f[11], f[12],
                        Seed.str(state, "code"), tacId, " ", f[8], Seed.str(state, "name"), Seed.str(district, "name"), " ", f[16], f[18], f[17]))
                .field("BDTL", banks.details(tacId)).field("LDTL", Reply.entries(lands.lands(tacId, false))).field("YDTL", " ")
                .field("PFDTL", " ").field("PBDTL", " ").field("PLDTL", Reply.entries(lands.lands(tacId, true))).field("PYDTL", " ");
    }
}
