/*
 * Stand-in for the business server (test/demo only): TC 9076, approval of a lot's assaying
 * (LotAssayingApprovalActivity; encoder EncoderAssayingApproval, decoder DecoderAssayingApproval).
 * Only a CA user; the lot must have been assayed and accepted (941) and not be decided yet (942).
 * The decision (A / R) is stored and echoed.
 */
package com.fenvivio.ump.pc.stub.server;

import java.util.Map;

final class AssayingApprovalHandler implements TransactionHandler {

    static final int ASSAYING_NOT_DONE = 941;
    static final int ALREADY_APPROVED = 942;

    private final Seed seed;
    private final ServerState state;

    AssayingApprovalHandler(Seed seed, ServerState state) {
        this.seed = seed;
        this.state = state;
    }

    @Override
    public Reply handle(Request request) {
        NewLotCollectionHandler.requireRole(seed, request, "CA");
        String lotRef = request.required("LOTREFNO");
        String decision = request.required("LAAST");
        if (!decision.equals("A") && !decision.equals("R"))
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: LAAST must be A or R.");
        synchronized (state) {
            Map<String, String> lot = NewLotCollectionHandler.requireLot(state, lotRef);
            if (!"A".equals(lot.get("ASSAY")))
                throw new RequestException(ASSAYING_NOT_DONE, "Assaying of lot " + lotRef + " is not done.");
            if (!"N".equals(lot.get("APPROVAL")))
                throw new RequestException(ALREADY_APPROVED, "Assaying of lot " + lotRef + " is already decided.");
            lot.put("APPROVAL", decision);
            if (decision.equals("R"))
                lot.put("STATUS", "REJECTED");
        }
        BusinessServerStub.log("lot " + lotRef + " assaying approval: " + decision);
        return new Reply().record(9076).field("LOTREFNO", lotRef).field("STATUS", decision);
    }
}
