/*
 * Stand-in for the business server (test/demo only): TC 9033, a lot held as a duplicate corrected
 * by the centre (DuplicateLotEntry; encoder EditDuplicateLotEncoder, decoder EditDuplicateLotDecoder).
 * The lot's commodity, bags, bag type, quantity, bill number, assaying values, price and variety
 * become the ones sent; it stays held for the centre's decision (9032), so no balance changes. The
 * reply carries the lot's status. A lot not awaiting a decision gets 1003 with its status.
 */
package com.fenvivio.ump.pc.stub.server;

import java.util.Map;

final class DuplicateLotEditHandler implements TransactionHandler {

    private final Seed seed;
    private final ServerState state;

    DuplicateLotEditHandler(Seed seed, ServerState state) {
        this.seed = seed;
        this.state = state;
    }

    @Override
    public Reply handle(Request request) {
        String lotId = request.required("DLOTID");
        try {
            Double.parseDouble(request.required("QTY"));
            Double.parseDouble(request.required("NOB"));
        } catch (NumberFormatException e) {
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: QTY/NOB are not numbers.");
        }
        String centre = Seed.str(seed.find("users", "mobile", request.device.mobile), "centre");
        Map<String, String> lot;
        synchronized (state) {
            lot = state.lot(lotId);
            if (lot == null || !"1".equals(lot.get("DUPLICATE")) || !centre.equals(lot.get("MKT")))
                throw new RequestException(DuplicateLotDecisionHandler.NOT_PENDING, "Lot " + lotId + " is not awaiting a decision ("
                        + (lot == null ? "NOT FOUND" : lot.get("STATUS")) + ").");
            for (String key : new String[]{"COM", "NOB", "PT", "QTY", "BILLNO", "APVALUES", "PRICE", "VRTC"})
                lot.put(key, request.value(key));
        }
        BusinessServerStub.log("duplicate lot " + lotId + " edited: " + lot.get("QTY") + " " + lot.get("COM") + ", " + lot.get("NOB") + " bags");
        return new Reply().record(9033).field("STATUS", lot.get("STATUS"));
    }
}
