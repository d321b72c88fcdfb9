/*
 * Stand-in for the business server (test/demo only): TC 9077, the weighment of an approved lot
 * (WeighmentActivity; encoder WeighmentEncoder, decoder WeighmentDecoder). Only a CW user; the
 * lot's assaying must be approved (943); a lot weighed before gets 1047. The actual quantity and
 * bags are stored, added to the centre's commodity and bag-type balances and to the farmer's
 * utilisation (9030).
 */
package com.fenvivio.ump.pc.stub.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class WeighmentHandler implements TransactionHandler {

    static final int APPROVAL_NOT_DONE = 943;
    static final int ALREADY_WEIGHED = 1047;

    private final Seed seed;
    private final ServerState state;

    WeighmentHandler(Seed seed, ServerState state) {
        this.seed = seed;
        this.state = state;
    }

    @Override
    public Reply handle(Request request) {
        NewLotCollectionHandler.requireRole(seed, request, "CW");
        String lotRef = request.required("LOTREFNO");
        double quantity, bags;
        try {
            quantity = Double.parseDouble(request.required("LAQTY"));
            bags = Double.parseDouble(request.required("LNOB"));
        } catch (NumberFormatException e) {
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: LAQTY/LNOB are not numbers.");
        }
        String centre = Seed.str(seed.find("users", "mobile", request.device.mobile), "centre");
        synchronized (state) {
            Map<String, String> lot = NewLotCollectionHandler.requireLot(state, lotRef);
            if (!"N".equals(lot.get("WEIGH")))
                throw new RequestException(ALREADY_WEIGHED, "Lot " + lotRef + " is already weighed.");
            if (!"A".equals(lot.get("APPROVAL")))
                throw new RequestException(APPROVAL_NOT_DONE, "Assaying of lot " + lotRef + " is not approved.");
            lot.put("WEIGH", "A");
            lot.put("LAQTY", String.valueOf(quantity));
            lot.put("LNOB", String.valueOf(bags));
            lot.put("WEIGHED_ON", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            lot.put("STATUS", "WEIGHED");
            state.addInventory(centre, lot.get("COM"), lot.get("SNID"), quantity);
            state.addInventory(centre, lot.get("PT"), lot.get("SNID"), bags);
        }
        BusinessServerStub.log("lot " + lotRef + " weighed: " + quantity + " in " + bags + " bags");
        return new Reply().record(9077).field("LOTREFNO", lotRef).field("STATUS", "A");
    }
}
