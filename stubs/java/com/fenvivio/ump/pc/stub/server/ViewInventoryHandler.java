/*
 * Stand-in for the business server (test/demo only): TC 9006, the centre's inventory
 * (encoder ViewInventoryRequest, decoder ViewInventoryDecoder): one record per commodity and
 * season, 1 centre, 2 commodity, 3 quantity, 4 season; 401 when it holds none.
 */
package com.fenvivio.ump.pc.stub.server;

import java.util.List;

final class ViewInventoryHandler implements TransactionHandler {

    static final int NO_RECORDS = 401;

    private final Seed seed;
    private final ServerState state;

    ViewInventoryHandler(Seed seed, ServerState state) {
        this.seed = seed;
        this.state = state;
    }

    @Override
    public Reply handle(Request request) {
        String centre = request.required("PC");
        if (!centre.equalsIgnoreCase(Seed.str(seed.find("users", "mobile", request.device.mobile), "centre")))
            throw new RequestException(Router.INVALID_MAP_ID, "Centre " + centre + " is not mapped to this user.");
        List<String[]> balances = state.inventory.balances(centre);
        if (balances.isEmpty())
            throw new RequestException(NO_RECORDS, "No inventory found.");
        Reply reply = new Reply();
        for (String[] balance : balances)
            reply.record(9006).field("PC", centre).field("COM", balance[0]).field("QTY", balance[2]).field("SNID", balance[1]);
        return reply;
    }
}
