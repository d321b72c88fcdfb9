/*
 * Stand-in for the business server (test/demo only): TC 9030, a farmer's procurement limits and
 * what he has used of them for a commodity (WeighmentActivity; encoder
 * FetchFarmerUtilizationEncoder, decoder FetchFarmerUtilizationDecoder). The limits are the
 * commodity's seeded ones (commodity, daily, total); the utilisation sums the weighed quantity of
 * the farmer's lots (9077), today's and all.
 */
package com.fenvivio.ump.pc.stub.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class FarmerUtilizationHandler implements TransactionHandler {

    private final Seed seed;
    private final ServerState state;

    FarmerUtilizationHandler(Seed seed, ServerState state) {
        this.seed = seed;
        this.state = state;
    }

    @Override
    public Reply handle(Request request) {
        String farmerId = request.required("FTAC");
        String commodity = request.required("COM");
        Map<String, Object> seeded = seed.find("commodities", "code", commodity);
        if (seeded == null)
            throw new RequestException(Router.PACKET_MALFORMED, "Commodity " + commodity + " is unknown.");
        List<String> limits = Seed.strings(seeded, "limits");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        double usedToday = 0, usedTotal = 0;
        for (Map<String, String> lot : state.lots()) {
            if (farmerId.equals(lot.get("FTAC")) && commodity.equals(lot.get("COM")) && lot.get("LAQTY") != null) {
                double quantity = Double.parseDouble(lot.get("LAQTY"));
                usedTotal += quantity;
                if (today.equals(lot.get("WEIGHED_ON")))
                    usedToday += quantity;
            }
        }
        return new Reply().record(9030).field("FTAC", farmerId).field("COM", commodity).field("DAILYLIM", limits.get(1))
                .field("DAILYUSED", usedToday).field("TOTLIM", limits.get(2)).field("TOTUSED", usedTotal)
                .field("FARMERLIM", limits.get(0)).field("STATUS", "SUCCESS");
    }
}
