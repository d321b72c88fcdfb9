/*
 * Stand-in for the business server (test/demo only): TC 9063, a farmer's caste category (encoder
 * CategoryRequestEncoder, decoder CategoryResposeDecoder, which reads the message at field 3): the
 * category must be one of the seed's categories and the farmer registered here (9051), else 401;
 * it replaces the farmer's category.
 */
package com.fenvivio.ump.pc.stub.server;

final class CategoryHandler implements TransactionHandler {

    static final int NOT_FOUND = 401;

    private final Seed seed;
    private final FarmerRegistrationHandler farmers;

    CategoryHandler(Seed seed, FarmerRegistrationHandler farmers) {
        this.seed = seed;
        this.farmers = farmers;
    }

    @Override
    public Reply handle(Request request) {
        String tacId = request.required("FTAC");
        String category = request.required("CAT");
        if (seed.find("categories", "code", category) == null)
            throw new RequestException(NOT_FOUND, "Unknown category " + category + ".");
        synchronized (farmers) {
            Object[] farmer = farmers.find(tacId);
            if (farmer == null || !farmer[0].equals(tacId))
                throw new RequestException(NOT_FOUND, "Farmer " + tacId + " is not registered.");
            ((String[]) farmer[1])[8] = category;
        }
        return new Reply().record(9063).field("FTAC", tacId).field("CAT", category).field("STATUS", "Farmer category updated.");
    }
}
