/*
 * Stand-in for the business server (test/demo only): TC 9082, the QR codes stuck on a lot's bags
 * (AddQRCodeDataActivity, ViewLotsActivity; encoder SendQRDataEncoder, decoder SendQRDecoder).
 * Each code (every code of a range) is given to its lot unless another lot already holds it; every record comes back with
 * isSync Y and status 200 (accepted) or 409 with the reason. The lot must have been collected
 * (9003) first.
 */
package com.fenvivio.ump.pc.stub.server;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class QRDataHandler implements TransactionHandler {

    static final String ACCEPTED = "200";
    static final String ALREADY_USED = "409";

    private final ServerState state;

    QRDataHandler(ServerState state) {
        this.state = state;
    }

    @Override
    public Reply handle(Request request) {
        String details = request.required("QRDTLS");
        List<String> records = new ArrayList<>();
        int accepted = 0;
        for (String record : details.split(Reply.ENTRY_SEPARATOR)) {
            if (record.trim().isEmpty())
                continue;
            String[] parts = record.split(Reply.PART_SEPARATOR, -1);
            if (parts.length < 11)
                throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: a QRDTLS record has " + parts.length + " parts.");
            String lotRef = parts[5].trim();
            String qrText = parts[9].trim();
            if (state.lot(lotRef) == null)
                throw new RequestException(Router.PACKET_MALFORMED, "Lot " + lotRef + " is not registered.");
            // a range (type R) stands for noOfBags consecutive codes from its first one
            List<String> codes = new ArrayList<>();
            codes.add(qrText);
            if ("R".equals(parts[10].trim())) {
                BigInteger first = new BigInteger(qrText);
                for (int i = 1; i < Integer.parseInt(parts[3].trim()); i++) {
                    String code = first.add(BigInteger.valueOf(i)).toString();
                    codes.add(String.join("", Collections.nCopies(Math.max(0, qrText.length() - code.length()), "0")) + code);
                }
            }
            String holder = state.claimQrCodes(codes, lotRef);
            boolean ok = holder.equals(lotRef);
            if (ok)
                accepted++;
            records.add(Reply.parts(parts[0], parts[1], parts[2], parts[3], parts[4], lotRef, parts[6], parts[7], parts[8], qrText,
                    "Y", ok ? "Accepted" : "QR code already used for lot " + holder, ok ? ACCEPTED : ALREADY_USED, parts[10]));
        }
        BusinessServerStub.log("QR codes: " + accepted + " of " + records.size() + " accepted");
        return new Reply().record(9082).field("STATUS", accepted + " QR codes saved.").field("QRDTLS", Reply.entries(records));
    }
}
