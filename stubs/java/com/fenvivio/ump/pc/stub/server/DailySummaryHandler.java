/*
 * Stand-in for the business server (test/demo only): TC 9021, a centre's daily inventory summary
 * (encoder DailyInventorySummary: DATE d-M-yyyy as the screen types it, COM, NOL, QTY, BILLNO, NOB,
 * NOF; decoder DailyInventorySummaryDecoder reads 1 status). Kept per centre, commodity and day for
 * as long as it runs, a second summary of the same day replacing the first.
 */
package com.fenvivio.ump.pc.stub.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final class DailySummaryHandler implements TransactionHandler {

    private final Seed seed;
    /** centre|commodity|yyyy-MM-dd -> the request */
    private final Map<String, Request> summaries = new HashMap<>();

    DailySummaryHandler(Seed seed) {
        this.seed = seed;
    }

    @Override
    public Reply handle(Request request) {
        Map<String, Object> centre = seed.find("centres", "code", Seed.str(seed.find("users", "mobile", request.device.mobile), "centre"));
        String commodity = request.required("COM");
        if (!Seed.strings(centre, "commodities").contains(commodity))
            throw new RequestException(Router.INVALID_MAP_ID, "Commodity " + commodity + " is not procured at centre " + Seed.str(centre, "code") + ".");
        String day;
        try {
            SimpleDateFormat typed = new SimpleDateFormat("d-M-yyyy");
            typed.setLenient(false);
            Date date = typed.parse(request.required("DATE"));
            if (date.after(new Date()))
                throw new RequestException(Router.PACKET_MALFORMED, "The summary date is in the future.");
            day = new SimpleDateFormat("yyyy-MM-dd").format(date);
            for (String number : new String[]{"NOL", "QTY", "NOB", "NOF"})
                Double.parseDouble(request.required(number));
        } catch (ParseException | NumberFormatException e) {
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: " + e.getMessage());
        }
        synchronized (summaries) {
            summaries.put(Seed.str(centre, "code") + "|" + commodity + "|" + day, request);
        }
        return new Reply().record(9021).field("STATUS", "Daily inventory summary of " + commodity + " for " + day + " received.");
    }
}
