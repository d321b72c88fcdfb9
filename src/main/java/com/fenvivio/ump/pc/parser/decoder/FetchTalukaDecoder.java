/*
 * Turns a location response into ModelLocation entries for talukas. The text before the first
 * MAIN_PACKET_END_END marker is split into packets, and each packet into key/value fields whose
 * value sits at position 1. A packet with transcode 9002 and record type "TL" yields a taluka:
 * state, district, taluka and optional pincode come from the parts of field 5, its number from
 * field 7 and its hash key from field 6. Other transcodes yield an entry holding the transcode,
 * with the status of field 1 as its error message. Any parsing exception appends a single
 * INCORRECT_RESPONSE entry.
 */
package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelLocation;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;

/**
 * Decode the response of Fetch Taluka
 */

public class FetchTalukaDecoder {

    /**
     * These are field positions in a packet, and INDEX_OBJECT_VALUE is the value position after a
     * field is split. INDEX_NOR is 7 here, not 9 as in the district decoder, so the two responses
     * are not laid out alike.
     */
    private static final int INDEX_TC = 0;
    private static final int INDEX_STATUS = 1;
    private static final int INDEX_OBJECT_VALUE = 1;
    private static final int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
    private static final int INDEX_NOP_VALUE = 1;
    private static final int INDEX_SEQ_VALUE = 2;
    private static final int INDEX_RTYPE = 3;
    private static final int INDEX_NOR = 7;
    private static final int INDEX_HASHKEY = 6;

    /**
     * Entries keep packet order. On any uncaught exception the taluka entries decoded so far are
     * kept and one INCORRECT_RESPONSE entry is appended, so an empty input yields just that entry.
     */
    public static ArrayList<ModelLocation> decodeResponse(Context context,
                                                          String strResponse)
            throws Exception {

        ArrayList<ModelLocation> locations = new ArrayList<>();

        try {
            String[] strFullPacketArray = strResponse.split("\\"
                    + Constants.TcpHandler.MAIN_PACKET_END_END);
            String[] strSinglePacketArray = null;
            if (strFullPacketArray != null && strFullPacketArray.length > 0) {
                // Only the segment before the first full-packet marker is decoded, with INDEX_TC
                // serving as index 0.
                strSinglePacketArray = strFullPacketArray[INDEX_TC]
                        .split("\\" + Constants.TcpHandler.MAIN_PACKET_END);

            }
            if (strSinglePacketArray != null) {
                for (String aStrSinglePacketArray : strSinglePacketArray) {
                    String[] strSinglePacketDetailsArray = aStrSinglePacketArray
                            .split("\\"
                                    + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

                    if (strSinglePacketDetailsArray != null) {
                        // Parsing the transcode fails for a field with no value or a non-numeric
                        // one, and the failure aborts all remaining packets.
                        int transcode = Integer.parseInt(strSinglePacketDetailsArray[INDEX_TC]
                                .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                        // Fields 1, 2, 3 and 6 are read for every 9002 packet before the type
                        // check. A non-"TL" 9002 packet therefore still needs at least seven
                        // fields, even though it adds nothing.
                        if (transcode == 9002) {
                            /* start success response */

                            String status = strSinglePacketDetailsArray[INDEX_STATUS]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String seqId = strSinglePacketDetailsArray[INDEX_SEQ_VALUE]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String rtype = strSinglePacketDetailsArray[INDEX_RTYPE]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String hashkey = strSinglePacketDetailsArray[INDEX_HASHKEY]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            // Field 5 packs the whole location as parts separated by
                            // INTERNAL_PACKET_DETAILS_SEPARATOR: state code, state name, district
                            // code, district name, taluka code, taluka name, then an optional
                            // pincode at position 6.
                            if (rtype.equals("TL")) {
                                String strLocationDetailArray[] =
                                        strSinglePacketDetailsArray[LocationDetails.INDEX_DTL]
                                                .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]
                                                .split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                                String stateCode = strLocationDetailArray[LocationDetails.INDEX_DTL_STATE_CODE];
                                String stateName = strLocationDetailArray[LocationDetails.INDEX_DTL_STATE];
                                String distCode = strLocationDetailArray[LocationDetails.INDEX_DTL_DIST_CODE];
                                String distName = strLocationDetailArray[LocationDetails.INDEX_DTL_DIST];
                                String talukaCode = strLocationDetailArray[LocationDetails.INDEX_DTL_TALUKA_CODE];
                                String talukaName = strLocationDetailArray[LocationDetails.INDEX_DTL_TALUKA];

                                // talukaNo is field 7 and is read only for "TL" packets; if it is
                                // missing, the decode ends.
                                String talukaNo = strSinglePacketDetailsArray[INDEX_NOR]
                                        .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                // The constructor takes the names before the codes (state name,
                                // district name, state code, district code), which is not the
                                // order of the parts in field 5.
                                ModelLocation location = new ModelLocation(stateName, distName, stateCode, distCode, talukaCode, talukaName);
                                location.setTalukaNo(talukaNo);
                                location.setTranscode(transcode + "");
                                location.setTalukaHaskKey(hashkey);
                                // With only six parts the pincode read throws and is ignored, so
                                // the taluka is still added, without a pincode.
                                try {
                                    String pinCode = strLocationDetailArray[LocationDetails.INDEX_DTL_PINCODE];
                                    location.setPincode(pinCode);
                                } catch (Exception e) {
                                }
                                locations.add(location);

                            }

                            /* end success response */

                        } else if (Utils.isErrorTC(transcode)) {
                            /* start error response */

                            String[] StrObjectValueArray;
                            // Error transcodes store field 1's status as the message with no
                            // guard, so an unreadable status ends the decode.
                            StrObjectValueArray = strSinglePacketDetailsArray[INDEX_STATUS]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                            String status = StrObjectValueArray[INDEX_OBJECT_VALUE];

                            // tcFinal is parsed from the same field 0 and always equals transcode.
                            int tcFinal = Integer.parseInt(strSinglePacketDetailsArray[INDEX_TC]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);

                            ModelLocation location = new ModelLocation();
                            location.setTranscode(tcFinal + "");
                            location.setErrmsg(status);
                            locations.add(location);

                            /* end error response */

                        } else {
                            /* start other response */

                            String[] StrObjectValueArray;
                            // Unrecognised transcodes are recorded the same way as error ones.
                            StrObjectValueArray = strSinglePacketDetailsArray[INDEX_STATUS]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);

                            int tcFinal = Integer.parseInt(strSinglePacketDetailsArray[INDEX_TC]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                            String status = StrObjectValueArray[INDEX_OBJECT_VALUE];

                            ModelLocation location = new ModelLocation();
                            location.setTranscode(tcFinal + "");
                            location.setErrmsg(status);
                            locations.add(location);

                            /* end other response */
                        }


                    }
                }
            }

        } catch (Exception e) {
            Logger.log(Utils.encodePackets(strResponse));
            Logger.log(e);
            // This entry is appended after whatever was already decoded, so partial results are
            // followed by it.
            ModelLocation location = new ModelLocation();
            location.setTranscode(Constants.ErrorCode.INCORRECT_RESPONSE + "");
            location.setErrmsg("Incorrect Response. Please try again.");

            locations.add(location);
        }


        return locations;
    }


    /**
     * INDEX_DTL is the packet field holding the location; the remaining constants index the parts
     * of its value.
     */
    private interface LocationDetails {
        int INDEX_DTL = 5;
        int INDEX_DTL_STATE_CODE = 0;
        int INDEX_DTL_STATE = 1;
        int INDEX_DTL_DIST_CODE = 2;
        int INDEX_DTL_DIST = 3;
        int INDEX_DTL_TALUKA_CODE = 4;
        int INDEX_DTL_TALUKA = 5;
        int INDEX_DTL_PINCODE = 6;
    }

}
