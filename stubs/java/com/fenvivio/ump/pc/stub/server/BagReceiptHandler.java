/*
 * Stand-in for the business server (test/demo only): TC 9067 and 9068, accepting (encoder
 * AcceptBagReceiptEncoder: DID, QTY, NOB) or rejecting (RejectBagReceiptEncoder: DID, RTYPE, RMK)
 * a bag receipt sent to the centre (decoders AcceptBagReceiptDecoder, RejectBagReceiptDecoder).
 * Success: 1 receipt id, 2 the commodity's new balance, 3 status. Failure 9070: for 9067
 * 1 receipt id, 2 message; for 9068 1 message, 2 receipt id.
 */
package com.fenvivio.ump.pc.stub.server;

final class BagReceiptHandler implements TransactionHandler {

    private final Seed seed;
    private final ServerState state;
    private final boolean accept;

    BagReceiptHandler(Seed seed, ServerState state, boolean accept) {
        this.seed = seed;
        this.state = state;
        this.accept = accept;
    }

    @Override
    public Reply handle(Request request) {
        String centre = Seed.str(seed.find("users", "mobile", request.device.mobile), "centre");
        String receiptId = request.required("DID");
        int tc = accept ? 9067 : 9068;
        try {
            double balance;
            if (accept) {
                double bags, qty;
                try {
                    bags = Double.parseDouble(request.required("NOB"));
                    qty = Double.parseDouble(request.required("QTY"));
                } catch (NumberFormatException e) {
                    throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: NOB/QTY are not numbers.");
                }
                balance = state.inventory.settle(centre, receiptId, bags, qty, null, null);
            } else {
                String type = request.required("RTYPE");
                if (seed.find("rejectionTypes", "code", type) == null)
                    throw new RequestException(Inventory.RECEIPT_FAILED, "Unknown rejection type " + type + ".");
                balance = state.inventory.settle(centre, receiptId, 0, 0, type, request.value("RMK"));
            }
            return new Reply().record(tc).field("DID", receiptId).field("QTY", balance).field("STATUS", accept ? "CONFIRMED" : "REJECTED");
        } catch (RequestException e) {
            if (e.code != Inventory.RECEIPT_FAILED)
                throw e;
            return accept ? new Reply().record(e.code).field("DID", receiptId).field("STATUS", e.getMessage())
                    : new Reply().record(e.code).field("STATUS", e.getMessage()).field("DID", receiptId);
        }
    }
}
