/*
 * Stand-in for the business server (test/demo only): TC 9032, the centre's decision on a lot held
 * as a duplicate (DuplicateLotsListAdapter; encoders ApproveDuplicateLotEncoder (RTYPE A) and
 * RejectDuplicateLotEncoder (R), decoders ApproveDuplicateLotDecoder / RejectDuplicateLotDecoder).
 * Approved, the lot becomes an ordinary PENDING lot and enters the centre's balances; rejected, it
 * is REJECTED. A lot not awaiting a decision gets 1003 with its status.
 */
package com.fenvivio.ump.pc.stub.server;

import java.util.Map;

final class DuplicateLotDecisionHandler implements TransactionHandler {

    static final int NOT_PENDING = 1003;

    private final Seed seed;
    private final ServerState state;

    DuplicateLotDecisionHandler(Seed seed, ServerState state) {
        this.seed = seed;
        this.state = state;
    }

    @Override
    public Reply handle(Request request) {
        String lotId = request.required("DLOTID");
        String decision = request.required("RTYPE");
        if (!decision.equals("A") && !decision.equals("R"))
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: RTYPE must be A or R.");
        String centre = Seed.str(seed.find("users", "mobile", request.device.mobile), "centre");
        Map<String, String> lot;
        double commodityBalance, bagBalance;
        synchronized (state) {
            lot = state.lot(lotId);
            if (lot == null || !"1".equals(lot.get("DUPLICATE")) || !centre.equals(lot.get("MKT"))) {
                String status = lot == null ? "NOT FOUND" : lot.get("STATUS");
                return new Reply().record(NOT_PENDING).field("DLOTID", lotId).field("RTYPE", decision)
                        .field("STATUS", "Lot " + lotId + " is not awaiting a decision.").field("LOTSTATUS", status);
            }
            lot.put("DUPLICATE", "0");
            lot.put("STATUS", decision.equals("A") ? "PENDING" : "REJECTED");
            double quantity = decision.equals("A") ? Double.parseDouble(lot.get("QTY")) : 0;
            double bags = decision.equals("A") ? Double.parseDouble(lot.get("NOB")) : 0;
            commodityBalance = state.addInventory(centre, lot.get("COM"), lot.get("SNID"), quantity);
            bagBalance = state.addInventory(centre, lot.get("PT"), lot.get("SNID"), bags);
        }
        BusinessServerStub.log("duplicate lot " + lotId + ": " + lot.get("STATUS"));
        if (decision.equals("A"))
            return new Reply().record(9032).field("DLOTID", lotId).field("RTYPE", decision).field("INVQTY", commodityBalance)
                    .field("BAGINV", bagBalance).field("LOTSTATUS", lot.get("STATUS")).field("FTAC", lot.get("FTAC")).field("SNID", lot.get("SNID"));
        return new Reply().record(9032).field("DLOTID", lotId).field("INVQTY", commodityBalance).field("STATUS", "Lot rejected.")
                .field("LOTSTATUS", lot.get("STATUS")).field("BAGINV", bagBalance).field("FTAC", lot.get("FTAC")).field("SNID", lot.get("SNID"));
    }
}
