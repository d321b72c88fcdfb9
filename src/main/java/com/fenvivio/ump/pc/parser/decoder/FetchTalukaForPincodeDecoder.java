/*
 * Turns a pincode lookup response into ModelLocation entries. The text before the first
 * MAIN_PACKET_END_END marker is split into packets, each into key/value fields read at position 1.
 * A 9002 packet of type "PIN" becomes a location: state, district, taluka and pincode come from
 * the parts of field 5, its number from field 9, its hash key from field 6, and the district unit
 * pair from fields 7 and 8. Other transcodes become entries holding the transcode, with field 1's
 * status as the error message. Any exception appends one INCORRECT_RESPONSE entry after what was
 * decoded.
 */
package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelLocation;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;

/**
 * Decode the response of Fetch Taluka for Pincode
 */

public class FetchTalukaForPincodeDecoder {


    /**
     * These are packet field positions, and INDEX_OBJECT_VALUE is the value position once a field
     * is split on MAIN_VALUE_SEPARATOR. INDEX_NOR is 9 here, as in the district decoder, rather
     * than 7 as for plain taluka responses.
     */
    private static final int INDEX_TC = 0;
    private static final int INDEX_STATUS = 1;
    private static final int INDEX_OBJECT_VALUE = 1;
    private static final int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
    private static final int INDEX_NOP_VALUE = 1;
    private static final int INDEX_SEQ_VALUE = 2;
    private static final int INDEX_RTYPE = 3;
    private static final int INDEX_NOR = 9;
    private static final int INDEX_HASHKEY = 6;
    private static final int INDEX_UOMK = 7;
    private static final int INDEX_UOMV = 8;

    /**
     * Returns entries in packet order. An empty string fails on the first transcode read and
     * returns only the INCORRECT_RESPONSE entry.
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
                // Only the first full-packet segment is split into packets. String.split drops
                // trailing empty pieces, so a final terminator adds no packet.
                strSinglePacketArray = strFullPacketArray[INDEX_TC]
                        .split("\\" + Constants.TcpHandler.MAIN_PACKET_END);

            }
            if (strSinglePacketArray != null) {
                for (String aStrSinglePacketArray : strSinglePacketArray) {
                    String[] strSinglePacketDetailsArray = aStrSinglePacketArray
                            .split("\\"
                                    + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
                    if (strSinglePacketDetailsArray != null) {
                        // A transcode field without a value, or with non-numeric text, throws to
                        // the outer handler and stops the decode.
                        int transcode = Integer.parseInt(strSinglePacketDetailsArray[INDEX_TC]
                                .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                        // Every 9002 packet must supply fields 1, 2, 3, 6, 7 and 8 with values
                        // before the type is checked. Unlike in the district decoder, uomk and
                        // uomv have no guard here.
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
                            String uomk = strSinglePacketDetailsArray[INDEX_UOMK]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String uomv = strSinglePacketDetailsArray[INDEX_UOMV]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                            // Field 5's value holds seven parts split on
                            // INTERNAL_PACKET_DETAILS_SEPARATOR, and here the pincode at position
                            // 6 is required, so six parts throw and end the decode.
                            if (rtype.equals("PIN")) {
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
                                String pincode = strLocationDetailArray[LocationDetails.INDEX_DTL_PINCODE];

                                // A packet with nine fields (0 to 8) passes every read above but
                                // throws here, because field 9 is missing.
                                String talukaNo = strSinglePacketDetailsArray[INDEX_NOR]
                                        .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                // The constructor takes names before codes, unlike the part order
                                // in field 5.
                                ModelLocation location = new ModelLocation(stateName, distName, stateCode, distCode, talukaCode, talukaName);
                                location.setTalukaNo(talukaNo);
                                location.setTranscode(transcode + "");
                                location.setTalukaHaskKey(hashkey);
                                location.setPincode(pincode);
                                // The list holds a reference to the entry, so the unit values set
                                // after adding still appear in the stored entry.
                                locations.add(location);

                                location.setDistUOMK(uomk);
                                location.setDistUOMV(uomv);
                            }


                            /* end success response */

                        } else if (Utils.isErrorTC(transcode)) {
                            /* start error response */

                            String[] StrObjectValueArray;
                            // Error transcodes store field 1's status as the message, so an
                            // unreadable status ends the decode.
                            StrObjectValueArray = strSinglePacketDetailsArray[INDEX_STATUS]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                            String status = StrObjectValueArray[INDEX_OBJECT_VALUE];

                            // tcFinal re-reads field 0 and always equals transcode.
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
                            // Unrecognised transcodes reuse the already parsed transcode and store
                            // the status the same way.
                            StrObjectValueArray = strSinglePacketDetailsArray[INDEX_STATUS]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                            String status = StrObjectValueArray[INDEX_OBJECT_VALUE];

                            ModelLocation location = new ModelLocation();
                            location.setTranscode(transcode + "");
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
            // The sentinel comes after any entries already added, so callers can see partial
            // results followed by INCORRECT_RESPONSE.
            ModelLocation location = new ModelLocation();
            location.setTranscode(Constants.ErrorCode.INCORRECT_RESPONSE + "");
            location.setErrmsg("Incorrect Response. Please try again.");

            locations.add(location);
        }


        return locations;
    }

    /**
     * INDEX_DTL names the packet field; the other constants index the parts of its value.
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
