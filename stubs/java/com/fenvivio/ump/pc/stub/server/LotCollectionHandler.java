/*
 * Stand-in for the business server (test/demo only): TC 9003, a collected lot from
 * LotCollectionActivity / ViewLotsActivity (encoder LotCollection, decoder LotCollectionDecoder).
 * The lot is recorded PENDING for the user's centre and the current season; the centre's commodity
 * and bag-type balances grow by its quantity and bags, and the reply carries the new balances, the
 * seeded rate, the farmer and the season. A lot id sent again gets 924 with the lot's status. A
 * second lot of the same farmer and commodity on one day is held as a duplicate (1002, pending
 * approval) until the centre approves or rejects it (9031, 9032).
 */
package com.fenvivio.ump.pc.stub.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final class LotCollectionHandler implements TransactionHandler {

    static final int LOT_ALREADY_REGISTERED = 924;
    static final int PENDING_APPROVAL = 1002;

    private final Seed seed;
    private final ServerState state;

    LotCollectionHandler(Seed seed, ServerState state) {
        this.seed = seed;
        this.state = state;
    }

    @Override
    public Reply handle(Request request) {
        String lotId = request.required("DLOTID");
        String commodity = request.required("COM");
        String bagType = request.required("PT");
        Map<String, Object> centre = seed.find("centres", "code", Seed.str(seed.find("users", "mobile", request.device.mobile), "centre"));
        if (!Seed.strings(centre, "commodities").contains(commodity))
            throw new RequestException(Router.PACKET_MALFORMED, "Commodity " + commodity + " is not procured at this centre.");
        String season = Seed.str(seed.currentSeason(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())), "id");
        double quantity, bags;
        try {
            quantity = Double.parseDouble(request.required("QTY"));
            bags = Double.parseDouble(request.required("NOB"));
        } catch (NumberFormatException e) {
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: QTY/NOB are not numbers.");
        }
        String farmerId = request.value("FTAC");

        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Map<String, String> lot = new HashMap<>();
        for (String key : new String[]{"COM", "NOB", "PT", "QTY", "BILLNO", "CDATE", "APVALUES", "PRICE", "VRTC"})
            lot.put(key, request.value(key));
        lot.put("DLOTID", lotId);
        lot.put("STATUS", "PENDING");
        lot.put("FTAC", farmerId);
        lot.put("SNID", season);
        lot.put("MKT", Seed.str(centre, "code"));
        lot.put("CREATED", now);
        lot.put("DUPLICATE", "0");
        boolean duplicate = false;
        for (Map<String, String> other : state.lots())
            if ("0".equals(other.get("DUPLICATE")) && farmerId != null && farmerId.equals(other.get("FTAC"))
                    && commodity.equals(other.get("COM")) && other.get("CREATED").startsWith(now.substring(0, 10)))
                duplicate = true;
        if (duplicate) {
            lot.put("DUPLICATE", "1");
            lot.put("STATUS", "PENDING APPROVAL");
        }
        if (!state.addLot(lotId, lot)) {
            Map<String, String> existing = state.lot(lotId);
            return new Reply().record(LOT_ALREADY_REGISTERED).field("DLOTID", lotId)
                    .field("STATUS", "Lot " + lotId + " is already registered.").field("LOTSTATUS", existing.get("STATUS"))
                    .field("FTAC", existing.get("FTAC")).field("SNID", existing.get("SNID"));
        }
        if (duplicate) {
            BusinessServerStub.log("lot " + lotId + " held as a duplicate of farmer " + farmerId);
            throw new RequestException(PENDING_APPROVAL, "Farmer already has a lot of " + commodity + " today. Lot " + lotId
                    + " is pending approval as a duplicate.");
        }
        String centreCode = Seed.str(centre, "code");
        double commodityBalance = state.addInventory(centreCode, commodity, season, quantity);
        double bagBalance = state.addInventory(centreCode, bagType, season, bags);
        String rate = null;
        for (Map<String, Object> r : seed.where("rates", "commodity", commodity))
            if (Seed.str(centre, "state").equals(Seed.str(r, "state")) && season.equals(Seed.str(r, "season")))
                rate = Seed.str(r, "rate");
        BusinessServerStub.log("lot " + lotId + " collected: " + quantity + " " + commodity + ", " + bags + " bags " + bagType);
        return new Reply().record(9003).field("DLOTID", lotId).field("INVQTY", commodityBalance).field("RATE", rate)
                .field("BAGINV", bagBalance).field("FTAC", farmerId).field("SNID", season);
    }
}
