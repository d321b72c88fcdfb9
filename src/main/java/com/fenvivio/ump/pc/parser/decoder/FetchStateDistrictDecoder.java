/*
 * Turns a location response into ModelDistrict entries. decodeResponse takes the text before the
 * first MAIN_PACKET_END_END marker, splits it into packets and each packet into key/value fields,
 * reading each value at position 1. Packets with transcode 9002 and record type "DT" become
 * districts built from the code and name packed inside field 5; 9002 packets of any other type add
 * nothing. Every other transcode becomes an entry carrying the transcode, with field 1 as its
 * error message. Any parsing exception appends one INCORRECT_RESPONSE entry after the entries
 * already decoded.
 */
package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelDistrict;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;

/**
 * Decode the response of Fetch District
 */

public class FetchStateDistrictDecoder {

    /**
     * These are field positions inside one packet. INDEX_OBJECT_VALUE is instead the position of
     * the value after a field is split on MAIN_VALUE_SEPARATOR.
     */
    private static final int INDEX_TC = 0;
    private static final int INDEX_STATUS = 1;
    private static final int INDEX_OBJECT_VALUE = 1;
    private static final int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
    private static final int INDEX_NOP_VALUE = 1;
    private static final int INDEX_SEQ_VALUE = 2;
    private static final int INDEX_RTYPE = 3;
    private static final int INDEX_STATE_CODE = 4;
    private static final int INDEX_NOR = 9;
    private static final int INDEX_HASHKEY = 6;
    private static final int INDEX_UOMK = 7;
    private static final int INDEX_UOMV = 8;

    /**
     * The result is never empty for unparseable input. For an empty string, field 0 splits to a
     * single element, so reading its value throws and the list holds only the INCORRECT_RESPONSE
     * entry.
     */
    public static ArrayList<ModelDistrict> decodeResponse(Context context,
                                                          String strResponse)
            throws Exception {


        ArrayList<ModelDistrict> locations = new ArrayList<>();

        try {
            String[] strFullPacketArray = strResponse.split("\\"
                    + Constants.TcpHandler.MAIN_PACKET_END_END);
            String[] strSinglePacketArray = null;
            if (strFullPacketArray != null && strFullPacketArray.length > 0) {
                // INDEX_TC doubles here as the first-element index, so only the first full-packet
                // segment is decoded.
                strSinglePacketArray = strFullPacketArray[INDEX_TC]
                        .split("\\" + Constants.TcpHandler.MAIN_PACKET_END);

            }
            if (strSinglePacketArray != null) {
                for (String aStrSinglePacketArray : strSinglePacketArray) {
                    // String.split drops trailing empty pieces, so a terminator at the end of the
                    // text does not produce an extra packet.
                    String[] strSinglePacketDetailsArray = aStrSinglePacketArray
                            .split("\\"
                                    + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
                    if (strSinglePacketDetailsArray != null) {
                        // A missing value or a non-numeric transcode throws to the outer handler,
                        // which stops decoding the remaining packets.
                        int transcode = Integer.parseInt(strSinglePacketDetailsArray[INDEX_TC]
                                .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                        // The success path reads fields up to index 9 before the record type is
                        // checked. A 9002 packet with fewer than 10 fields therefore aborts the
                        // decode even when its type is not "DT".
                        if (transcode == 9002) {
                            /* start success response */

                            String status = strSinglePacketDetailsArray[INDEX_STATUS]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String seqId = strSinglePacketDetailsArray[INDEX_SEQ_VALUE]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String rtype = strSinglePacketDetailsArray[INDEX_RTYPE]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String nor = strSinglePacketDetailsArray[INDEX_NOR]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            // Field 9 was already read, so fields 7 and 8 exist at this point. The
                            // guard only covers a field with no value part, such as a key followed
                            // by a bare separator: split drops the empty trailing value, and uomk
                            // stays an empty string.
                            String uomk = "";
                            try {
                                uomk = strSinglePacketDetailsArray[INDEX_UOMK]
                                        .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            } catch (Exception e) {
                            }
                            String uomv = "";
                            try {
                                uomv = strSinglePacketDetailsArray[INDEX_UOMV]
                                        .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            } catch (Exception e) {
                            }
                            // stateCode and hashkey have no guard, unlike uomk and uomv, so a
                            // missing value here ends the decode.
                            String stateCode = strSinglePacketDetailsArray[INDEX_STATE_CODE]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String hashkey = strSinglePacketDetailsArray[INDEX_HASHKEY]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                            if (rtype.equals("DT")) {
                                // Field 5's value is a second-level list split on
                                // INTERNAL_PACKET_DETAILS_SEPARATOR, with the district code at
                                // position 0 and the name at position 1. Fewer than two parts
                                // throws to the outer handler.
                                String strLocationDetailArray[] = strSinglePacketDetailsArray[LocationDetails.INDEX_DTL]
                                        .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]
                                        .split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                                String districtCode = strLocationDetailArray[LocationDetails.INDEX_DTL_DIST_CODE];
                                String districtName = strLocationDetailArray[LocationDetails.INDEX_DTL_DIST];
                                // stateCode is taken from field 4 and passed as the first constructor
                                // argument. nor goes in as a string, unparsed.
                                ModelDistrict district = new ModelDistrict(stateCode, districtCode, districtName, hashkey, nor, uomk, uomv);
                                // The numeric transcode is stored as text by string concatenation,
                                // so 9002 becomes "9002".
                                district.setTranscode(transcode + "");
                                locations.add(district);
                            }


                            /* end success response */

                        } else if (Utils.isErrorTC(transcode)) {
                            /* start error response */

                            String[] StrObjectValueArray;
                            // Error transcodes keep the status value of field 1 as the message.
                            // There is no inner guard here, so an unreadable status ends the whole
                            // decode.
                            StrObjectValueArray = strSinglePacketDetailsArray[INDEX_STATUS]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                            String status = StrObjectValueArray[INDEX_OBJECT_VALUE];

                            // tcFinal re-reads field 0, so it always equals transcode.
                            int tcFinal = Integer.parseInt(strSinglePacketDetailsArray[INDEX_TC]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);

                            ModelDistrict district = new ModelDistrict();
                            district.setTranscode(tcFinal + "");
                            district.setErrmsg(status);
                            locations.add(district);

                            /* end error response */

                        } else {
                            /* start other response */

                            String[] StrObjectValueArray;
                            // Unrecognised transcodes are recorded exactly like error transcodes.
                            StrObjectValueArray = strSinglePacketDetailsArray[INDEX_STATUS]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);

                            int tcFinal = Integer.parseInt(strSinglePacketDetailsArray[INDEX_TC]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                            String status = StrObjectValueArray[INDEX_OBJECT_VALUE];

                            ModelDistrict district = new ModelDistrict();
                            district.setTranscode(tcFinal + "");
                            district.setErrmsg(status);
                            locations.add(district);

                            /* end other response */
                        }

                    }
                }
            }

        } catch (Exception e) {
            Logger.log(Utils.encodePackets(strResponse));
            Logger.log(e);
            // The sentinel entry goes after any entries already added, so a caller sees partial
            // results followed by INCORRECT_RESPONSE.
            ModelDistrict district = new ModelDistrict();
            district.setTranscode(Constants.ErrorCode.INCORRECT_RESPONSE + "");
            district.setErrmsg("Incorrect Response. Please try again.");

            locations.add(district);
        }


        return locations;
    }

    /**
     * INDEX_DTL is the packet field holding the district record; the other two constants index the
     * parts of that field's value.
     */
    private interface LocationDetails {

        int INDEX_DTL = 5;
        int INDEX_DTL_DIST_CODE = 0;
        int INDEX_DTL_DIST = 1;

    }
}
