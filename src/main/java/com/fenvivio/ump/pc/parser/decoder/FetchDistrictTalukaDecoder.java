/*
 * Parses a delimited TCP response into a list of ModelLocation entries, each naming a state,
 * district and taluka with their codes. Packets are split as in the other decoders. Those with
 * code 9002 and record type SDT each add one location, built from the six sub-values of the detail
 * field at position 4. Error and unknown codes add an entry with only a code and message. A parse
 * failure appends an INCORRECT_RESPONSE entry to the list collected so far.
 */
package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelLocation;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;

public class FetchDistrictTalukaDecoder {

    /**
     * Field positions within a packet; INDEX_OBJECT_VALUE is the value's position inside one
     * key/value field.
     */
    private static final int INDEX_TC = 0;
    private static final int INDEX_NOP_VALUE = 1;
    private static final int INDEX_STATUS = 1;
    private static final int INDEX_SEQ_VALUE = 2;
    private static final int INDEX_OBJECT_VALUE = 1;
    private static final int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;

    private static final int INDEX_RTYPE = 3;

    /**
     * The detail field at packet position 4 holds, in order, state code, state, district code,
     * district, taluka code and taluka.
     */
    private interface LocationDetails {
        int INDEX_DTL = 4;
        int INDEX_DTL_STATE_CODE = 0;
        int INDEX_DTL_STATE = 1;
        int INDEX_DTL_DIST_CODE = 2;
        int INDEX_DTL_DIST = 3;
        int INDEX_DTL_TALUKA_CODE = 4;
        int INDEX_DTL_TALUKA = 5;
    }


    /**
     * Never returns null, because exceptions inside the body are caught and become an entry in the
     * list.
     */
    public static ArrayList<ModelLocation> decodeResponse(final Context context, final String object) throws Exception {
        ModelLocation modelTrader = null;
        ArrayList<ModelLocation> locationsList = new ArrayList<>();
        int transCode = 0;
        String status = "", objectValue = "";
        String errorDetails = "";
        try {
            String[] mainPackets = null;
            final String[] packets = object.split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
            if (packets != null && packets.length > 0)
                mainPackets = packets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);

            if (mainPackets != null) {

                for (final String eachPacket : mainPackets) {

                    final String[] mainValues = eachPacket.split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

                    if (mainValues != null) {
                        transCode = Integer.parseInt(mainValues[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);

                        // Code 9002 is also handled by the district decoder; here only the SDT
                        // record type produces locations.
                        if (transCode == 9002) {

                            status = mainValues[INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            objectValue = mainValues[INDEX_SEQ_VALUE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String rType = mainValues[INDEX_RTYPE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                            // Other record types under 9002 are skipped, and unlike the district
                            // decoder no fields beyond position 3 are needed for them.
                            if (rType.equals("SDT")) {

                                // Split without a limit, so an empty trailing taluka name drops
                                // out and index 5 throws, failing the whole response.
                                final String[] LdDtlDetailsarr = mainValues[LocationDetails.INDEX_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

                                String stateCode = LdDtlDetailsarr[LocationDetails.INDEX_DTL_STATE_CODE];
                                String state = LdDtlDetailsarr[LocationDetails.INDEX_DTL_STATE];
                                String districtCode = LdDtlDetailsarr[LocationDetails.INDEX_DTL_DIST_CODE];
                                String district = LdDtlDetailsarr[LocationDetails.INDEX_DTL_DIST];
                                String talukaCode = LdDtlDetailsarr[LocationDetails.INDEX_DTL_TALUKA_CODE];
                                String taluka = LdDtlDetailsarr[LocationDetails.INDEX_DTL_TALUKA];

                                // The constructor order differs from the detail order: state and
                                // district names come first, then the three codes, then the taluka
                                // name.
                                ModelLocation location = new ModelLocation(state, district, stateCode, districtCode, talukaCode, taluka);
                                location.setTranscode("" + transCode);
                                locationsList.add(location);
                            }
                        } else       if (Utils.isErrorTC(transCode)) {
                            // Error codes become an entry carrying only the code and the message
                            // from field 1.
                            errorDetails = mainValues[1].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            modelTrader= new ModelLocation();
                            modelTrader.setTranscode(transCode + "");
                            modelTrader.setErrmsg(errorDetails);
                            locationsList.add(modelTrader);

                        } else {

                            // Unknown codes are reported the same way as error codes, with the
                            // code from field 0 and the message from field 1.
                            transCode = Integer.parseInt(mainValues[0].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                            errorDetails = mainValues[1].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            modelTrader = new ModelLocation();
                            modelTrader.setTranscode(transCode + "");
                            modelTrader.setErrmsg(errorDetails);
                            locationsList.add(modelTrader);
                        }
                    }
                }
            }

        } catch (Exception e) {
            Logger.log(Utils.encodePackets(object));
            Logger.log(e);
            // Added after any locations already parsed, so the list can hold valid rows followed
            // by this failure entry.
            ModelLocation location = new ModelLocation();
            location.setTranscode(Constants.ErrorCode.INCORRECT_RESPONSE+"");
            location.setErrmsg("Incorrect Response. Please try again.");
            locationsList.add(location);
        }
        return locationsList;
    }
}
