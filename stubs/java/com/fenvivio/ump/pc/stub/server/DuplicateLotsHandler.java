/*
 * Stand-in for the business server (test/demo only): TC 9031, the centre's lots held as duplicates
 * (ViewDuplicateLotsActivity; encoder FetchDuplicateLotsEncoder, decoder FetchDuplicateLotsDecoder).
 * One DLT record per lot awaiting a decision (flag 1) and per other lot of the same farmer and
 * commodity it duplicates (flag 0); 401 when there is none.
 */
package com.fenvivio.ump.pc.stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DuplicateLotsHandler implements TransactionHandler {

    static final int NO_RECORDS = 401;

    private final Seed seed;
    private final ServerState state;

    DuplicateLotsHandler(Seed seed, ServerState state) {
        this.seed = seed;
        this.state = state;
    }

    @Override
    public Reply handle(Request request) {
        String centre = Seed.str(seed.find("users", "mobile", request.device.mobile), "centre");
        List<Map<String, String>> all = state.lots();
        List<Map<String, String>> listed = new ArrayList<>();
        for (Map<String, String> lot : all) {
            if (!"1".equals(lot.get("DUPLICATE")) || !centre.equals(lot.get("MKT")))
                continue;
            if (!listed.contains(lot))
                listed.add(lot);
            for (Map<String, String> other : all)
                if ("0".equals(other.get("DUPLICATE")) && centre.equals(other.get("MKT")) && lot.get("FTAC").equals(other.get("FTAC"))
                        && lot.get("COM").equals(other.get("COM")) && !listed.contains(other))
                    listed.add(other);
        }
        if (listed.isEmpty())
            throw new RequestException(NO_RECORDS, "No duplicate lots.");
        Reply reply = new Reply();
        int seq = 0;
        for (Map<String, String> lot : listed) {
            reply.record(9031).field("NOP", listed.size()).field("SEQ", ++seq).field("RTYPE", "DLT")
                    .field("DLOTID", lot.get("DLOTID")).field("DTYPE", null).field("DNO", null).field("COM", lot.get("COM"))
                    .field("NOB", lot.get("NOB")).field("PT", lot.get("PT")).field("QTY", lot.get("QTY")).field("BILLNO", lot.get("BILLNO"))
                    .field("STATUS", lot.get("STATUS")).field("CDATE", lot.get("CREATED")).field("SDATE", lot.get("CREATED"))
                    .field("APKEYS", null).field("APVALUES", lot.get("APVALUES")).field("RATE", lot.get("PRICE"))
                    .field("CA", null).field("FNAME", null).field("VILLAGE", null).field("GENO", null).field("SIXR", null)
                    .field("INTYPE", null).field("INNO", null).field("INA", null).field("RMK", null)
                    .field("F27", null).field("F28", null).field("F29", null).field("F30", null).field("F31", null)
                    .field("FTAC", lot.get("FTAC")).field("ISDUP", lot.get("DUPLICATE")).field("F34", null)
                    .field("SNID", lot.get("SNID")).field("VRTC", lot.get("VRTC")).field("NOR", listed.size());
        }
        return reply;
    }
}
