/*
 * Stand-in for the business server (test/demo only): TC 9054, modified basic details of a farmer
 * (encoder ModifyFarmerDetailsEncoder, decoder ModifyFarmerDetailsDecoder). The farmer must have
 * been registered here (9051) and today must lie before the current season's basic-modification
 * end (892 otherwise); the details sent replace the stored ones.
 */
package com.fenvivio.ump.pc.stub.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

final class ModifyFarmerHandler implements TransactionHandler {

    static final int FARMER_NOT_FOUND = 401;
    static final int MODIFICATION_ENDED = 892;

    private final Seed seed;
    private final FarmerRegistrationHandler farmers;

    ModifyFarmerHandler(Seed seed, FarmerRegistrationHandler farmers) {
        this.seed = seed;
        this.farmers = farmers;
    }

    @Override
    public Reply handle(Request request) {
        String tacId = request.required("FTAC");
        String[] dtl = request.required("DTL").split(Reply.PART_SEPARATOR, -1);
        if (dtl.length < 19 || dtl[0].trim().isEmpty())
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: farmer details incomplete.");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        Map<String, Object> season = seed.currentSeason(now);
        if (season != null && now.compareTo(Seed.str(season, "basicModEnd")) > 0)
            throw new RequestException(MODIFICATION_ENDED, "Farmer modification has ended for this season.");
        if (!farmers.modify(tacId, dtl))
            throw new RequestException(FARMER_NOT_FOUND, "Farmer " + tacId + " is not registered.");
        return new Reply().record(9054).field("STATUS", "Farmer details modified.").field("FTAC", tacId);
    }
}
