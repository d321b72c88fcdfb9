/*
 * Decodes a TCP response into a list of ModelIFSCData entries, one per packet, with the same
 * response, packet and key/value splitting as the lot decoder. A packet with code 9059 and record
 * type IFSC (matched in any case) yields an entry built from the value of field 4. That value is
 * split again on INTERNAL_PACKET_DETAILS_SEPARATOR into IFSC code, bank name and branch code.
 * Every other code becomes an entry with only the code and the error message from field 1. Any
 * parse failure appends an INCORRECT_RESPONSE entry after the entries already collected.
 */
package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelIFSCData;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;

public class FetchIFSCDataDecoder {
    private static final int INDEX_TC                   = 0;
    private static final int INDEX_OBJECT_VALUE         = 1;

    private static final int INDEX_SEQ_VALUE            = 2;

    private static final int INDEX_RTYPE                = 3;

    private static final int INDEX_STATUS               = 1;

    private static final int INDEX_NOP_VALUE            = 1;

    private static final int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;

    private static final int INDEX_NOR                  = 5;



    /**
     * INDEX_DTL is a packet field position, while the other three index the parts of that field's
     * value after the internal split.
     */
    private interface IFSCDetails {
        int INDEX_DTL_IFSC_CODE         = 0;
        int INDEX_DTL_BANK_NAME         = 1;
        int INDEX_DTL_BRANCH_CODE       = 2;
        int INDEX_DTL                   = 4;
    }

    /**
     * Returns entries in packet order. Exceptions from parsing are caught here and reported as a
     * trailing INCORRECT_RESPONSE entry rather than thrown.
     */
    public static ArrayList<ModelIFSCData> decodeResponse(Context context, String response) throws Exception {
        ArrayList<ModelIFSCData> listLots = new ArrayList<>();
        try {
            String[] packets = null;
            String[] packetsEnd = response.split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);

            if (packetsEnd != null && packetsEnd.length > 0) {
                String packet = packetsEnd[0];
                packets = packet.split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
            }



            if (packets == null) {
                return listLots;
            }

            final int totalPackets = packets.length;
            for (int i = 0; i < totalPackets; i++) {
                String myStr = packets[i];

                String[] packetDetails = myStr.split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

                if (packetDetails == null) {
                    continue;
                }

                int transCode = Integer.parseInt(packetDetails[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);

                // A 9059 packet with any other record type is skipped and adds nothing to the
                // list.
                if (transCode == 9059) {
                    String recordType = packetDetails[INDEX_RTYPE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                    if (!recordType.equalsIgnoreCase("IFSC"))
                        continue;

                    String ifsc = null;
                    String bankName = null;
                    String branchCode = null;

                    String dtl      = packetDetails[IFSCDetails.INDEX_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                    // The value must split into at least three parts; fewer throws into the outer
                    // catch, and parts beyond the third are ignored. The three parts are stored
                    // untrimmed.
                    String[] dtls   = dtl.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

                    ifsc        = dtls[IFSCDetails.INDEX_DTL_IFSC_CODE];
                    bankName    = dtls[IFSCDetails.INDEX_DTL_BANK_NAME];
                    branchCode  = dtls[IFSCDetails.INDEX_DTL_BRANCH_CODE];

                    ModelIFSCData model = new ModelIFSCData(ifsc, bankName, branchCode);
                    model.setTranscode(transCode);
                    listLots.add(model);
                }
                else if (Utils.isErrorTC(transCode)) {
                    // Error codes and unknown codes produce the same kind of entry, and tCode
                    // below is parsed from the same field as transCode.
                    String errorMsg = packetDetails[INDEX_USER_NOT_LOGGED_IN_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                    ModelIFSCData model = new ModelIFSCData();
                    model.setTranscode(transCode);
                    model.setErrorMsg(errorMsg);
                    listLots.add(model);
                }
                else {
                    int tCode     = Integer.parseInt(packetDetails[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                    String errorMsg = packetDetails[INDEX_USER_NOT_LOGGED_IN_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                    ModelIFSCData model = new ModelIFSCData();
                    model.setTranscode(tCode);
                    model.setErrorMsg(errorMsg);
                    listLots.add(model);
                }
            }

            return listLots;
        } catch (Exception exc) {
            // The exception is logged before the encoded response, and the error entry follows any
            // IFSC entries already added.
            Logger.log(exc);
            Logger.log(Utils.encodePackets(response));
            ModelIFSCData m = new ModelIFSCData();
            m.setTranscode(Constants.ErrorCode.INCORRECT_RESPONSE);
            m.setErrorMsg("Incorrect Response. Please try again.");
            listLots.add(m);
            return listLots;
        }
    }
}
