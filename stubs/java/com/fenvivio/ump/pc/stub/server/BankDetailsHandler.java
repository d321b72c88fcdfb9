/*
 * Stand-in for the business server (test/demo only): TC 9052, a farmer's bank details (encoder
 * FarmerRegBankDetailsRequest, decoder DecodeFarmerBankDetails). The farmer must have been
 * registered here (9051) and the IFSC code must be in the seed's IFSC directory; the details are
 * kept per farmer (sent again, they replace the earlier ones).
 */
package com.fenvivio.ump.pc.stub.server;

import java.util.HashMap;
import java.util.Map;

final class BankDetailsHandler implements TransactionHandler {

    static final int NOT_FOUND = 401;

    private final Seed seed;
    private final FarmerRegistrationHandler farmers;
    /** TAC id -> accountName±accountNo±IFSC±bankName±branch. */
    private final Map<String, String> banks = new HashMap<>();

    BankDetailsHandler(Seed seed, FarmerRegistrationHandler farmers) {
        this.seed = seed;
        this.farmers = farmers;
    }

    @Override
    public synchronized Reply handle(Request request) {
        String tacId = request.required("FTAC");
        String details = request.required("BDTL");
        check(seed, details);
        if (!farmers.isRegistered(tacId))
            throw new RequestException(NOT_FOUND, "Farmer " + tacId + " is not registered.");
        banks.put(tacId, details);
        return new Reply().record(9052).field("STATUS", "Bank details registered.").field("FTAC", tacId);
    }

    /** Bank details (9052, 9055) need an account name and number and an IFSC code of the seed's directory. */
    static void check(Seed seed, String details) {
        String[] bank = details.split(Reply.PART_SEPARATOR, -1);
        if (bank.length < 3 || bank[0].trim().isEmpty() || bank[1].trim().isEmpty())
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: bank details incomplete.");
        if (seed.find("ifscCodes", "ifsc", bank[2].trim()) == null)
            throw new RequestException(NOT_FOUND, "Invalid IFSC code " + bank[2].trim() + ".");
    }

    /** The kept bank details of the farmer, or null. */
    synchronized String details(String tacId) {
        return banks.get(tacId);
    }

    /** Replaces the kept bank details of the farmer (9055); false when there are none. */
    synchronized boolean modify(String tacId, String details) {
        if (!banks.containsKey(tacId))
            return false;
        banks.put(tacId, details);
        return true;
    }
}
