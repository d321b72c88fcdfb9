/*
 * Stand-in for the business server (test/demo only): TC 9055, changed bank details of a farmer
 * (encoder EncoderModifyBankDetails, decoder DecoderModifyBankDetails). The farmer must have bank
 * details kept here (9052), the IFSC code must be in the seed's IFSC directory and today must lie
 * before the current season's bank-modification end (890 otherwise); the details sent replace the
 * kept ones.
 */
package com.fenvivio.ump.pc.stub.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

final class ModifyBankDetailsHandler implements TransactionHandler {

    static final int NOT_FOUND = 401;
    static final int BANK_MODIFICATION_ENDED = 890;

    private final Seed seed;
    private final BankDetailsHandler banks;

    ModifyBankDetailsHandler(Seed seed, BankDetailsHandler banks) {
        this.seed = seed;
        this.banks = banks;
    }

    @Override
    public Reply handle(Request request) {
        String tacId = request.required("FTAC");
        String details = request.required("BDTL");
        BankDetailsHandler.check(seed, details);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        Map<String, Object> season = seed.currentSeason(now);
        if (season != null && now.compareTo(Seed.str(season, "bankModEnd")) > 0)
            throw new RequestException(BANK_MODIFICATION_ENDED, "Bank details modification has ended for this season.");
        if (!banks.modify(tacId, details))
            throw new RequestException(NOT_FOUND, "No bank details registered for farmer " + tacId + ".");
        return new Reply().record(9055).field("STATUS", "Bank details modified.").field("FTAC", tacId);
    }
}
