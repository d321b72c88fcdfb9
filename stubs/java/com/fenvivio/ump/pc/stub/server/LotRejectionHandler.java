/*
 * Stand-in for the business server (test/demo only): TC 9113, a lot rejected at the gate
 * (LotRejectionActivity; encoder LotRejection, decoder LotRejectionDecoder). The rejection is
 * recorded PRE REJECTED under its lot id for the user's centre and the current season; nothing
 * enters the inventory, so the reply carries the commodity balance unchanged, with the farmer and
 * season. A lot id already recorded gets 924 with its status.
 */
package com.fenvivio.ump.pc.stub.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final class LotRejectionHandler implements TransactionHandler {

    private final Seed seed;
    private final ServerState state;

    LotRejectionHandler(Seed seed, ServerState state) {
        this.seed = seed;
        this.state = state;
    }

    @Override
    public Reply handle(Request request) {
        String lotId = request.required("DLOTID");
        String commodity = request.required("COM");
        String farmerId = request.required("FTAC");
        if (request.value("RMK") == null)
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: RMK (rejection remark) is missing.");
        String centre = Seed.str(seed.find("users", "mobile", request.device.mobile), "centre");
        String season = Seed.str(seed.currentSeason(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())), "id");
        Map<String, String> rejection = new HashMap<>();
        rejection.put("STATUS", "PRE REJECTED");
        rejection.put("FTAC", farmerId);
        rejection.put("SNID", season);
        rejection.put("COM", commodity);
        rejection.put("QTY", request.value("QTY"));
        rejection.put("RMK", request.value("RMK"));
        rejection.put("APVALUES", request.value("APVALUES"));
        if (!state.addLot(lotId, rejection)) {
            Map<String, String> existing = state.lot(lotId);
            return new Reply().record(LotCollectionHandler.LOT_ALREADY_REGISTERED).field("DLOTID", lotId)
                    .field("STATUS", "Lot " + lotId + " is already registered.").field("LOTSTATUS", existing.get("STATUS"))
                    .field("FTAC", existing.get("FTAC")).field("SNID", existing.get("SNID"));
        }
        BusinessServerStub.log("lot " + lotId + " rejected: " + request.value("QTY") + " " + commodity + ", " + request.value("RMK"));
        return new Reply().record(9113).field("DLOTID", lotId).field("INVQTY", state.addInventory(centre, commodity, season, 0))
                .field("FTAC", farmerId).field("SNID", season);
    }
}
