/*
 * Stand-in for the business server (test/demo only): TC 9060, a farmer's yield limit for a
 * commodity (encoder FarmerLandYieldLimitEncoder, decoder FarmerLandYieldLimitDecoder). The farmer
 * must have been registered here (9051); one limit per farmer and commodity for the current
 * season: a second one gets 889 with the limit already kept.
 */
package com.fenvivio.ump.pc.stub.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class YieldLimitHandler implements TransactionHandler {

    static final int FARMER_NOT_FOUND = 401;
    static final int ALREADY_EXISTS = 889;

    private final Seed seed;
    private final FarmerRegistrationHandler farmers;
    /** TAC id + "/" + commodity + "/" + season -> yield limit. */
    private final Map<String, String> limits = new HashMap<>();

    YieldLimitHandler(Seed seed, FarmerRegistrationHandler farmers) {
        this.seed = seed;
        this.farmers = farmers;
    }

    @Override
    public synchronized Reply handle(Request request) {
        String tacId = request.required("FTAC");
        String commodity = request.required("COM");
        String limit = request.required("LDTL");
        if (Double.parseDouble(limit) <= 0)
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: yield limit must be positive.");
        if (!farmers.isRegistered(tacId))
            throw new RequestException(FARMER_NOT_FOUND, "Farmer " + tacId + " is not registered.");
        Map<String, Object> season = seed.currentSeason(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        String seasonId = Seed.str(season, "id");
        String key = tacId + "/" + commodity + "/" + seasonId;
        if (limits.containsKey(key))
            return new Reply().record(ALREADY_EXISTS).field("STATUS", "Yield limit already registered for " + commodity + ".")
                    .field("FTAC", tacId).field("COM", commodity).field("SNID", seasonId).field("LDTL", limits.get(key));
        limits.put(key, limit);
        return new Reply().record(9060).field("STATUS", "Yield limit registered.").field("FTAC", tacId)
                .field("COM", commodity).field("SNID", seasonId);
    }

    /** Sets a kept yield limit (9061) or, with null, removes it (9062); false when there is none. */
    synchronized boolean change(String tacId, String commodity, String season, String limit) {
        String key = tacId + "/" + commodity + "/" + season;
        if (!limits.containsKey(key))
            return false;
        if (limit == null)
            limits.remove(key);
        else
            limits.put(key, limit);
        return true;
    }

    /** The farmer's total yield limit in the season. */
    synchronized double total(String tacId, String season) {
        double total = 0;
        for (Map.Entry<String, String> limit : limits.entrySet())
            if (limit.getKey().startsWith(tacId + "/") && limit.getKey().endsWith("/" + season))
                total += Double.parseDouble(limit.getValue());
        return total;
    }
}
