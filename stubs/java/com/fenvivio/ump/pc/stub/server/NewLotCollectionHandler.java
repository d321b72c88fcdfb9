/*
 * Stand-in for the business server (test/demo only): TC 9074, a lot entered at the gate by the
 * centre (NewLotCollectionActivity; encoder NewLotCollection, decoder NewLotCollectionDecoder). The
 * lot reference is the key: a new one is recorded PENDING with assaying, approval and weighing
 * still to do (N); one already recorded gets 924. Only a user with a gate role (SO or SC) may enter
 * lots, else 911.
 */
package com.fenvivio.ump.pc.stub.server;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class NewLotCollectionHandler implements TransactionHandler {

    static final int ROLE_INCORRECT = 911;

    private final Seed seed;
    private final ServerState state;

    NewLotCollectionHandler(Seed seed, ServerState state) {
        this.seed = seed;
        this.state = state;
    }

    @Override
    public Reply handle(Request request) {
        requireRole(seed, request, "SO", "SC");
        String lotRef = request.required("LOTREFNO");
        Map<String, String> lot = new HashMap<>();
        for (String key : new String[]{"DNO", "COM", "PT", "QTY", "NOB", "FTAC", "FNAME", "VT", "VNO", "SUBMR", "SNID"})
            lot.put(key, request.value(key));
        lot.put("STATUS", "PENDING");
        lot.put("ASSAY", "N");
        lot.put("APPROVAL", "N");
        lot.put("WEIGH", "N");
        if (lot.get("COM") == null || lot.get("FTAC") == null)
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: COM/FTAC is missing.");
        if (!state.addLot(lotRef, lot))
            return new Reply().record(LotCollectionHandler.LOT_ALREADY_REGISTERED).field("LOTREFNO", lotRef)
                    .field("STATUS", "Lot reference " + lotRef + " is already registered.");
        BusinessServerStub.log("new lot " + lotRef + ": " + lot.get("QTY") + " " + lot.get("COM") + " of farmer " + lot.get("FTAC"));
        return new Reply().record(9074).field("STATUS", "PENDING");
    }

    /** 911 unless the user's role (one code or a comma-joined set) holds one of the roles. */
    static void requireRole(Seed seed, Request request, String... roles) {
        List<String> held = Arrays.asList(Seed.str(seed.find("users", "mobile", request.device.mobile), "role").toUpperCase().split(","));
        for (String role : roles)
            if (held.contains(role))
                return;
        throw new RequestException(ROLE_INCORRECT, "Role is incorrect.");
    }

    /** The workflow lot with this reference, or an error naming the code. */
    static Map<String, String> requireLot(ServerState state, String lotRef) {
        Map<String, String> lot = state.lot(lotRef);
        if (lot == null || lot.get("WEIGH") == null)
            throw new RequestException(Router.PACKET_MALFORMED, "Lot reference " + lotRef + " is not registered.");
        return lot;
    }
}
