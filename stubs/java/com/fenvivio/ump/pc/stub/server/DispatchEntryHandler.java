/*
 * Stand-in for the business server (test/demo only): TC 9005, a dispatch entry (encoder
 * DispatchRequest, decoder DispatchEntryDecoder). Takes the quantity out of the centre's stock
 * (929 when it is more than the stock) and answers 1 the dispatch's id (the DID that the request
 * carried: the app takes it as the dispatch's id and keeps its row under that DID), 2 status, 3 the
 * commodity's new balance, 4 season. The lot-wise form (with LDL) goes to LotwiseDispatchHandler.
 */
package com.fenvivio.ump.pc.stub.server;

final class DispatchEntryHandler implements TransactionHandler {

    private final Seed seed;
    private final ServerState state;
    private final LotwiseDispatchHandler lotwise;

    DispatchEntryHandler(Seed seed, ServerState state) {
        this.seed = seed;
        this.state = state;
        lotwise = new LotwiseDispatchHandler(seed, state);
    }

    @Override
    public Reply handle(Request request) {
        if (request.value("LDL") != null)
            return lotwise.handle(request);
        String centre = Seed.str(seed.find("users", "mobile", request.device.mobile), "centre");
        String commodity = request.required("COM");
        String season = request.required("SNID");
        double bags, qty;
        try {
            bags = Double.parseDouble(request.required("NOB"));
            qty = Double.parseDouble(request.required("QTY"));
        } catch (NumberFormatException e) {
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: NOB/QTY are not numbers.");
        }
        if (bags <= 0 || qty <= 0)
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: NOB/QTY must be above zero.");
        request.required("DID");
        request.required("DISPATCHTO");
        Inventory.Dispatch dispatch = state.inventory.dispatch(centre, request, bags, qty);
        BusinessServerStub.log("dispatch " + dispatch.dispatchId + " of " + qty + " " + commodity + " from centre " + centre);
        return new Reply().record(9005).field("RID", dispatch.dispatchId).field("STATUS", "CONFIRMED")
                .field("QTY", state.inventory.balance(centre, commodity, season)).field("SNID", season);
    }
}
