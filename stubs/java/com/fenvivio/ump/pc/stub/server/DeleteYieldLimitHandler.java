/*
 * Stand-in for the business server (test/demo only): TC 9062, deletion of a farmer's yield limit
 * for a commodity (encoder DeleteYeildLimitEncoder, decoder DeleteYeildLimitDecoder). The limit
 * kept here (9060) for the farmer, commodity and season is removed; the reply carries the farmer's
 * remaining total yield limit for the season.
 */
package com.fenvivio.ump.pc.stub.server;

final class DeleteYieldLimitHandler implements TransactionHandler {

    static final int NOT_FOUND = 401;

    private final YieldLimitHandler yields;

    DeleteYieldLimitHandler(YieldLimitHandler yields) {
        this.yields = yields;
    }

    @Override
    public Reply handle(Request request) {
        String tacId = request.required("FTAC");
        String commodity = request.required("COM");
        String seasonId = request.required("SNID");
        if (!yields.change(tacId, commodity, seasonId, null))
            throw new RequestException(NOT_FOUND, "No yield limit registered for " + commodity + ".");
        return new Reply().record(9062).field("STATUS", "Yield limit deleted.").field("FTAC", tacId)
                .field("COM", commodity).field("SNID", seasonId).field("TOTAL", yields.total(tacId, seasonId));
    }
}
