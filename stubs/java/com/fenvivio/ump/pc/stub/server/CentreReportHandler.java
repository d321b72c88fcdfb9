/*
 * Stand-in for the business server (test/demo only): TC 9073, the centre report of one commodity
 * and season (CenterReportActivity; encoder CenterReportEncoder, decoder CenterReportDecoder),
 * counted over the user's centre: the farmers whose lots are in its stock, those lots
 * (LotsForDispatchHandler), their quantity, and the quantity dispatched (9005). Answers DTL =
 * farmers±lots±procured qty±dispatched qty.
 */
package com.fenvivio.ump.pc.stub.server;

import java.util.HashSet;
import java.util.Set;

final class CentreReportHandler implements TransactionHandler {

    private final Seed seed;
    private final ServerState state;

    CentreReportHandler(Seed seed, ServerState state) {
        this.seed = seed;
        this.state = state;
    }

    @Override
    public Reply handle(Request request) {
        String commodity = request.required("COM");
        String season = request.required("SIND");
        String centre = Seed.str(seed.find("users", "mobile", request.device.mobile), "centre");
        Set<String> farmers = new HashSet<>();
        int lots = 0;
        double procured = 0, dispatched = 0;
        for (LotsForDispatchHandler.Lot lot : LotsForDispatchHandler.lots(seed, state, centre))
            if (lot.commodity.equals(commodity) && lot.season.equals(season)) {
                farmers.add(lot.farmer);
                lots++;
                procured += lot.qty;
            }
        for (Inventory.Dispatch dispatch : state.inventory.dispatches(centre))
            if (dispatch.commodity.equals(commodity) && dispatch.season.equals(season))
                dispatched += dispatch.qty;
        return new Reply().record(9073).field("DTL", Reply.parts(farmers.size(), lots, procured, dispatched));
    }
}
