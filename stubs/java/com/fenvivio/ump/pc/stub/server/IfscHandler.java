/*
 * Stand-in for the business server (test/demo only): TC 9059, IFSC look-up for a farmer's bank
 * details (encoder FetchIFSCDataEncoder, decoder FetchIFSCDataDecoder), from the seed's IFSC
 * directory (masters.ifscCodes); an unknown code gets 401.
 */
package com.fenvivio.ump.pc.stub.server;

import java.util.Map;

final class IfscHandler implements TransactionHandler {

    static final int NOT_FOUND = 401;

    private final Seed seed;

    IfscHandler(Seed seed) {
        this.seed = seed;
    }

    @Override
    public Reply handle(Request request) {
        String ifsc = request.required("DTL");
        Map<String, Object> bank = seed.find("ifscCodes", "ifsc", ifsc);
        if (bank == null)
            throw new RequestException(NOT_FOUND, "Invalid IFSC code " + ifsc + ".");
        // Fields by position: 1 NOP, 2 SEQ, 3 record type, 4 ifsc±bank±branch, 5 NOR.
        return new Reply().record(9059).field("NOP", 1).field("SEQ", 1).field("RTYPE", "IFSC")
                .field("DTL", Reply.parts(Seed.str(bank, "ifsc"), Seed.str(bank, "bank"), Seed.str(bank, "branch")))
                .field("NOR", 1);
    }
}
