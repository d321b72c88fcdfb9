/*
 * Stand-in for the business server (test/demo only): TC 9061, a changed yield limit of a farmer
 * for a commodity (encoder FarmerLandYeildModifyDetailsRequest, decoder
 * DecoderFarmerYeildModifySyncResponse). The limit must be kept here (9060) for the farmer,
 * commodity and season; the limit sent replaces it and comes back in the reply.
 */
package com.fenvivio.ump.pc.stub.server;

final class ModifyYieldLimitHandler implements TransactionHandler {

    static final int NOT_FOUND = 401;

    private final YieldLimitHandler yields;

    ModifyYieldLimitHandler(YieldLimitHandler yields) {
        this.yields = yields;
    }

    @Override
    public Reply handle(Request request) {
        String tacId = request.required("FTAC");
        String commodity = request.required("COM");
        String seasonId = request.required("SNID");
        String limit = request.required("LDTL");
        if (Double.parseDouble(limit) <= 0)
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: yield limit must be positive.");
        if (!yields.change(tacId, commodity, seasonId, limit))
            throw new RequestException(NOT_FOUND, "No yield limit registered for " + commodity + ".");
        return new Reply().record(9061).field("STATUS", "Yield limit modified.").field("FTAC", tacId)
                .field("COM", commodity).field("SNID", seasonId).field("LDTL", limit);
    }
}
