/*
 * Stand-in for the business server (test/demo only): TC 9075, the assayer's verdict on a lot
 * entered with 9074 (LotAssayingActivity; encoder EncoderLotAssaying, decoder DecoderLotAssaying).
 * Only a CY user; the lot must not be assayed yet (939). The verdict (A accepted / R rejected) and
 * the parameter values are stored and the verdict is echoed.
 */
package com.fenvivio.ump.pc.stub.server;

import java.util.Map;

final class LotAssayingHandler implements TransactionHandler {

    static final int ALREADY_ASSAYED = 939;

    private final Seed seed;
    private final ServerState state;

    LotAssayingHandler(Seed seed, ServerState state) {
        this.seed = seed;
        this.state = state;
    }

    @Override
    public Reply handle(Request request) {
        NewLotCollectionHandler.requireRole(seed, request, "CY");
        String lotRef = request.required("LOTREFNO");
        String verdict = request.required("LASST");
        if (!verdict.equals("A") && !verdict.equals("R"))
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: LASST must be A or R.");
        synchronized (state) {
            Map<String, String> lot = NewLotCollectionHandler.requireLot(state, lotRef);
            if (!"N".equals(lot.get("ASSAY")))
                throw new RequestException(ALREADY_ASSAYED, "Lot " + lotRef + " is already assayed.");
            lot.put("ASSAY", verdict);
            lot.put("LAPKEYS", request.value("LAPKEYS"));
            lot.put("LAPVALUES", request.value("LAPVALUES"));
            if (verdict.equals("R"))
                lot.put("STATUS", "REJECTED");
        }
        BusinessServerStub.log("lot " + lotRef + " assayed: " + verdict + " " + request.value("LAPVALUES"));
        return new Reply().record(9075).field("LOTREFNO", lotRef).field("STATUS", verdict);
    }
}
