/*
 * Stand-in for the business server (test/demo only): TC 9065, the lots of the user's centre still
 * available for a lot-wise dispatch (encoder FetchLotsForDispatchEncoder, decoder
 * FetchLotsForDispatchDecoder). A centre's lots are the seed's stock lots and the lots the app
 * collected (9003) that went into stock; a lot's available quantity is its quantity less what
 * lot-wise dispatches (9005 with LDL) took from it. One record per lot with some left: 1 status,
 * 2 seq, 3 state, 4 centre, 5 commodity, 6 season, 7 lot id, 8 lot qty, 9 available qty, 10 bags,
 * 11 date, 12 farmer name, 13 bill no, 14 price, 15 farmer TAC id; 401 when none is left.
 */
package com.fenvivio.ump.pc.stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class LotsForDispatchHandler implements TransactionHandler {

    /** A lot in a centre's stock. */
    static final class Lot {
        String id, commodity, season, farmer, farmerName, billNo, price, date;
        double qty, bags, available;
    }

    private final Seed seed;
    private final ServerState state;

    LotsForDispatchHandler(Seed seed, ServerState state) {
        this.seed = seed;
        this.state = state;
    }

    @Override
    public Reply handle(Request request) {
        Map<String, Object> centre = seed.find("centres", "code", Seed.str(seed.find("users", "mobile", request.device.mobile), "centre"));
        Reply reply = new Reply();
        int seq = 0;
        for (Lot lot : lots(seed, state, Seed.str(centre, "code")))
            if (lot.available > 0)
                reply.record(9065).field("STATUS", "SUCCESS").field("SEQ", ++seq).field("STATE", Seed.str(centre, "state"))
                        .field("MKT", Seed.str(centre, "code")).field("COM", lot.commodity).field("SNID", lot.season)
                        .field("LOTID", lot.id).field("LQTY", lot.qty).field("LAQTY", lot.available).field("NOB", lot.bags)
                        .field("DATE", lot.date).field("FNAME", lot.farmerName).field("BILLNO", lot.billNo)
                        .field("PRICE", lot.price).field("FTAC", lot.farmer);
        if (seq == 0)
            throw new RequestException(ViewInventoryHandler.NO_RECORDS, "No lots available for dispatch.");
        return reply;
    }

    /** The centre's lots in stock, each with the quantity still available. */
    static List<Lot> lots(Seed seed, ServerState state, String centre) {
        List<Lot> lots = new ArrayList<>();
        for (Map<String, Object> stock : Seed.objects(seed.find("centres", "code", centre), "stock"))
            for (Map<String, Object> seeded : Seed.objects(stock, "lots")) {
                Lot lot = new Lot();
                lot.id = Seed.str(seeded, "id");
                lot.commodity = Seed.str(stock, "commodity");
                lot.season = Seed.str(stock, "season");
                lot.farmer = Seed.str(seeded, "farmer");
                lot.farmerName = Seed.str(seeded, "farmerName");
                lot.billNo = Seed.str(seeded, "billNo");
                lot.price = Seed.str(seeded, "price");
                lot.date = Seed.str(seeded, "date");
                lot.qty = Double.parseDouble(Seed.str(seeded, "qty"));
                lot.bags = Double.parseDouble(Seed.str(seeded, "bags"));
                lots.add(lot);
            }
        // lots collected through 9003 are in stock once recorded PENDING and not held as duplicates
        for (Map<String, String> collected : state.lots())
            if (centre.equals(collected.get("MKT")) && "PENDING".equals(collected.get("STATUS")) && "0".equals(collected.get("DUPLICATE"))) {
                Lot lot = new Lot();
                lot.id = collected.get("DLOTID");
                lot.commodity = collected.get("COM");
                lot.season = collected.get("SNID");
                lot.farmer = collected.get("FTAC");
                lot.billNo = collected.get("BILLNO");
                lot.price = collected.get("PRICE");
                lot.date = collected.get("CREATED");
                lot.qty = Double.parseDouble(collected.get("QTY"));
                lot.bags = Double.parseDouble(collected.get("NOB"));
                lots.add(lot);
            }
        for (Lot lot : lots)
            lot.available = lot.qty - state.inventory.lotDispatched(lot.id)[0];
        return lots;
    }
}
