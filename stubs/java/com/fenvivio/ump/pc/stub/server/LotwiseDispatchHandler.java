/*
 * Stand-in for the business server (test/demo only): TC 9005 with LDL, a lot-wise dispatch
 * (encoder LotwiseDispatchRequest, decoder LotwiseDispatchEntryDecoder), handed on by
 * DispatchEntryHandler. Each LDL entry (state±commodity±lot±season±destination±WH±pack type±lot
 * bags±lot qty±qty to dispatch±bags to dispatch±available±centre±MKT) must name a lot of the
 * centre in stock (LotsForDispatchHandler) of the dispatch's commodity and season with that much
 * left (929), and the entries must add up to QTY/NOB as LOTSUM counts them (912). The dispatch then
 * goes through the centre's stock as a plain one (929 past the stock, RO checks) and the lots give
 * up their quantities. Answers 1 request id, 2 truck-sheet number, 3 status, 4 the commodity's new
 * balance, 5 season; a dispatch id sent again gets its first answer.
 */
package com.fenvivio.ump.pc.stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

final class LotwiseDispatchHandler implements TransactionHandler {

    private final Seed seed;
    private final ServerState state;

    LotwiseDispatchHandler(Seed seed, ServerState state) {
        this.seed = seed;
        this.state = state;
    }

    @Override
    public Reply handle(Request request) {
        String centre = Seed.str(seed.find("users", "mobile", request.device.mobile), "centre");
        String commodity = request.required("COM");
        String season = request.required("SNID");
        String dispatchId = request.required("DID");
        request.required("DISPATCHTO");
        double bags, qty;
        int lotCount;
        // lot id -> {quantity, bags} to dispatch from it
        Map<String, double[]> lots = new LinkedHashMap<>();
        double lotBags = 0, lotQty = 0;
        try {
            bags = Double.parseDouble(request.required("NOB"));
            qty = Double.parseDouble(request.required("QTY"));
            lotCount = Integer.parseInt(request.required("LOTSUM"));
            int entries = 0;
            for (String entry : request.required("LDL").split(Reply.ENTRY_SEPARATOR)) {
                if (entry.trim().isEmpty())
                    continue;
                String[] lot = entry.split(Reply.PART_SEPARATOR, -1);
                if (!commodity.equals(lot[1]) || !season.equals(lot[3]))
                    throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: lot " + lot[2] + " is not of " + commodity
                            + " season " + season + ".");
                if (!lots.containsKey(lot[2]))
                    lots.put(lot[2], new double[2]);
                lots.get(lot[2])[0] += Double.parseDouble(lot[9]);
                lots.get(lot[2])[1] += Double.parseDouble(lot[10]);
                lotQty += Double.parseDouble(lot[9]);
                lotBags += Double.parseDouble(lot[10]);
                entries++;
            }
            if (entries != lotCount || entries == 0)
                throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: LDL holds " + entries + " lots, LOTSUM " + lotCount + ".");
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: NOB/QTY/LOTSUM/LDL unreadable.");
        }
        if (Math.abs(lotQty - qty) > 0.0005 || Math.abs(lotBags - bags) > 0.0005)
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: the lots add up to " + lotQty + " in " + lotBags
                    + " bags, not QTY " + qty + " in NOB " + bags + ".");
        Inventory.Dispatch dispatch;
        // the state's lock first, as the lot handlers take it before the inventory's
        synchronized (state) {
            boolean sentBefore = false;
            for (Inventory.Dispatch earlier : state.inventory.dispatches(centre))
                sentBefore |= earlier.dispatchId.equals(dispatchId);
            if (!sentBefore) {
                Map<String, LotsForDispatchHandler.Lot> inStock = new LinkedHashMap<>();
                for (LotsForDispatchHandler.Lot lot : LotsForDispatchHandler.lots(seed, state, centre))
                    if (lot.commodity.equals(commodity) && lot.season.equals(season))
                        inStock.put(lot.id, lot);
                for (Map.Entry<String, double[]> lot : lots.entrySet()) {
                    LotsForDispatchHandler.Lot held = inStock.get(lot.getKey());
                    if (held == null)
                        throw new RequestException(Inventory.QTY_EXCEEDED, "Lot " + lot.getKey() + " is not in the stock of this centre.");
                    if (lot.getValue()[0] > held.available + 0.0005)
                        throw new RequestException(Inventory.QTY_EXCEEDED, "Dispatch quantity " + lot.getValue()[0] + " of lot " + lot.getKey()
                                + " exceeds its available quantity " + held.available + ".");
                }
            }
            dispatch = state.inventory.dispatch(centre, request, bags, qty);
            if (!sentBefore)
                state.inventory.dispatchFromLots(dispatch, lots);
        }
        BusinessServerStub.log("lot-wise dispatch " + dispatch.dispatchId + " of " + qty + " " + commodity + " from " + lots.keySet());
        return new Reply().record(9005).field("RID", dispatch.requestId).field("TSN", "TS" + centre + dispatch.requestId)
                .field("STATUS", "CONFIRMED").field("QTY", state.inventory.balance(centre, commodity, season)).field("SNID", season);
    }
}
