/*
 * Parses a delimited TCP response into a list of ModelDistrict entries. Each packet with code 9002
 * and record type DT adds one district. That entry combines the code and name from the detail
 * field with the state code, hash key, NOR, UOMK and UOMV read from the same packet. Error and
 * unknown codes add an entry holding only a code and message, so the list can mix districts and
 * error entries. A parse failure appends one INCORRECT_RESPONSE entry after whatever was collected
 * before it.
 */
package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelDistrict;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;

public class FetchDistrictDecoder {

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
    /**
     * Positions 3 to 9 hold, in order, record type, state code, detail, hash key, UOMK, NOR and
     * UOMV.
     */
    private static final int INDEX_RTYPE = 3;
    private static final int INDEX_HASHKEY = 6;
    private static final int INDEX_STATE_CODE = 4;
    private static final int INDEX_UOMV = 9;
    private static final int INDEX_UOMK = 7;
    private static final int INDEX_NOR = 8;

    /**
     * The detail field at packet position 5 splits into district code, then district name.
     */
    private interface LocationDetails {
        int INDEX_DTL = 5;
        int INDEX_DTL_DIST_CODE = 0;
        int INDEX_DTL_DIST = 1;
    }

    /**
     * Never returns null; a successful parse gives one entry per DT packet plus one per error or
     * unknown-code packet.
     */
    public static ArrayList<ModelDistrict> decodeResponse(final Context context, final String object) throws Exception {
        ModelDistrict modelTrader = null;
        ArrayList<ModelDistrict> districtList = new ArrayList<>();
        int transCode = 0;
        String status = "", objectValue = "", rType = "";
        String errorDetails = "";
        String districtName = "";
        String districtCode = "";
        String HASH_KEY="",STATE_CODE="",NOR="",UOMK="",UOMV="";

        try {
            final String[] packets = object.split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
            String[] mainPackets = null;
            if (packets != null && packets.length > 0)
                mainPackets = packets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);

            if (mainPackets != null) {

                for (final String eachPacket : mainPackets) {
                    String[] mainValues = eachPacket.split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

                    if (mainValues != null) {
                        transCode = Integer.parseInt(mainValues[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);

                        if (transCode == 9002) {

                            status = mainValues[INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            objectValue = mainValues[INDEX_SEQ_VALUE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            rType = mainValues[INDEX_RTYPE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            // NOR at position 8 is read before the record type is checked, so any
                            // 9002 packet with fewer than nine fields fails the whole response.
                            NOR = mainValues[INDEX_NOR].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                            try{
                                // Field 7 always exists once field 8 has been read. This guard
                                // therefore only catches a UOMK field with no value part, such as
                                // a key followed by an empty value, which split trims to one
                                // element.
                                UOMK=mainValues[INDEX_UOMK].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            }catch (Exception ex){
                                UOMK="";
                            }
                            try{
                                 // UOMV at position 9 may be missing altogether; either a missing
                                 // field or a missing value leaves an empty string.
                                 UOMV=mainValues[INDEX_UOMV].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            }catch (Exception ex){
                                UOMV="";
                            }

                            // State code and hash key have no guard, so a missing value here fails
                            // the whole response.
                            STATE_CODE=mainValues[INDEX_STATE_CODE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                            HASH_KEY=mainValues[INDEX_HASHKEY].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];




                            if (rType.equals("DT")) {

                                // Split without a limit, so trailing empty sub-values are dropped;
                                // a detail with an empty district name gives one entry and index 1
                                // throws.
                                final String[] LdDtlDetailsarr = mainValues[LocationDetails.INDEX_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

                                districtCode = LdDtlDetailsarr[LocationDetails.INDEX_DTL_DIST_CODE];
                                districtName = LdDtlDetailsarr[LocationDetails.INDEX_DTL_DIST];

                                ModelDistrict district = new ModelDistrict(STATE_CODE,districtCode,districtName,HASH_KEY,NOR,UOMK,UOMV);
                                // The code is stored as a string on each district.
                                district.setTranscode("" + transCode);
                                districtList.add(district);

                            }
                        } else       if (Utils.isErrorTC(transCode)) {
                            // Error codes become an entry carrying only the code and the message
                            // from field 1.
                            errorDetails = mainValues[1].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            modelTrader = new ModelDistrict();
                            modelTrader.setTranscode(transCode + "");
                            modelTrader.setErrmsg(errorDetails);
                            districtList.add(modelTrader);

                        } else {

                            // Unknown codes are reported the same way as error codes, with the
                            // code from field 0 and the message from field 1.
                            transCode = Integer.parseInt(mainValues[0].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                            errorDetails = mainValues[1].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            modelTrader = new ModelDistrict();
                            modelTrader.setTranscode(transCode + "");
                            modelTrader.setErrmsg(errorDetails);

                            districtList.add(modelTrader);
                        }
                    }
                }
            }

        } catch (Exception e) {
            Logger.log(Utils.encodePackets(object));
            Logger.log(e);
            // Appended after any entries already added, so callers may see valid districts
            // followed by this error entry.
            ModelDistrict district = new ModelDistrict();
            district.setTranscode(Constants.ErrorCode.INCORRECT_RESPONSE+"");
            district.setErrmsg("Incorrect Response. Please try again.");

            districtList.add(district);
        }
        return districtList;
    }


}
