/*
 * Stand-in for the business server (test/demo only): TC 9028, the centre's dispatches between two
 * dates (encoder ViewDispatchSummaryEncoder, dates d-M-yyyy as the screen types them; decoder
 * ViewDispatchSummaryDecoder): one record per day, commodity and season, 1 status, 2 (free),
 * 3 bags, 4 quantity, 5 commodity, 6 day (yyyy-MM-dd HH:mm:ss), 7 season; 401 when none.
 */
package com.fenvivio.ump.pc.stub.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;

final class DispatchSummaryHandler implements TransactionHandler {

    private final Seed seed;
    private final ServerState state;

    DispatchSummaryHandler(Seed seed, ServerState state) {
        this.seed = seed;
        this.state = state;
    }

    @Override
    public Reply handle(Request request) {
        String from = day(request.required("FDATE"));
        String to = day(request.required("TDATE"));
        String centre = Seed.str(seed.find("users", "mobile", request.device.mobile), "centre");
        // day|commodity|season -> {bags, quantity}
        Map<String, double[]> totals = new LinkedHashMap<>();
        for (Inventory.Dispatch dispatch : state.inventory.dispatches(centre)) {
            String day = dispatch.date.substring(0, 10);
            if (day.compareTo(from) < 0 || day.compareTo(to) > 0)
                continue;
            String key = day + "|" + dispatch.commodity + "|" + dispatch.season;
            double[] total = totals.get(key);
            if (total == null)
                totals.put(key, total = new double[2]);
            total[0] += dispatch.bags;
            total[1] += dispatch.qty;
        }
        if (totals.isEmpty())
            throw new RequestException(ViewInventoryHandler.NO_RECORDS, "No dispatches found between these dates.");
        Reply reply = new Reply();
        for (Map.Entry<String, double[]> total : totals.entrySet()) {
            String[] key = total.getKey().split("\\|");
            reply.record(9028).field("STATUS", "CONFIRMED").field("F2", null).field("NOB", total.getValue()[0])
                    .field("QTY", total.getValue()[1]).field("COM", key[1]).field("DATE", key[0] + " 00:00:00").field("SNID", key[2]);
        }
        return reply;
    }

    /** A date as the screen sends it (d-M-yyyy) as yyyy-MM-dd. */
    private static String day(String date) {
        try {
            SimpleDateFormat typed = new SimpleDateFormat("d-M-yyyy");
            typed.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd").format(typed.parse(date));
        } catch (ParseException e) {
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: date " + date + " is not d-M-yyyy.");
        }
    }
}
