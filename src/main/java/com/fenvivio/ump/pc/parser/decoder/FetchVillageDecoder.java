/*
 * Turns a village response into ModelDistrictMandal entries. Only the text before the first
 * MAIN_PACKET_END_END marker is read, split into packets and each packet into key/value fields. A
 * packet with transcode 9066 carries many villages in field 1's value, split first into records
 * and then into code and name parts. Other transcodes add one entry holding the transcode and
 * field 1's status. Parse failures are logged and the entries built so far are returned, with no
 * marker entry added.
 */
package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelDistrictMandal;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;

/**
 * Decode the response for Fetch village
 */

public class FetchVillageDecoder {

    /**
     * These are packet field positions. INDEX_OBJECT_VALUE is the value position after a field is
     * split on MAIN_VALUE_SEPARATOR.
     */
    private static final int INDEX_TC = 0;
    private static final int INDEX_STATUS = 1;
    private static final int INDEX_OBJECT_VALUE = 1;

    /**
     * An empty or unparseable transcode ends decoding, and the result is then whatever was
     * collected, possibly an empty list.
     */
    public static ArrayList<ModelDistrictMandal> decodeResponse(Context context,
                                                                String strResponse)
            throws Exception {
        int Index = 0;
        ArrayList<ModelDistrictMandal> villageList = new ArrayList<>();

        try {
            String[] strFullPacketArray = strResponse.split("\\"
                    + Constants.TcpHandler.MAIN_PACKET_END_END);
            String[] strSinglePacketArray = null;
            if (strFullPacketArray != null && strFullPacketArray.length > 0) {
                strSinglePacketArray = strFullPacketArray[Index]
                        .split("\\" + Constants.TcpHandler.MAIN_PACKET_END);

            }
            if (strSinglePacketArray != null) {
                for (String aStrSinglePacketArray : strSinglePacketArray) {
                    String[] strSinglePacketDetailsArray = aStrSinglePacketArray
                            .split("\\"
                                    + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
                    if (strSinglePacketDetailsArray != null) {

                        // A missing or non-numeric transcode throws to the outer handler and skips
                        // every remaining packet.
                        int transcode = Integer.parseInt(strSinglePacketDetailsArray[INDEX_TC]
                                .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);

                        // Village entries get a code and name only, with no tc set, so only the
                        // status entries carry a transcode.
                        if (transcode == 9066) {

                            /* start success response */
                            try {
                                String[] StrObjectDataArray = strSinglePacketDetailsArray[INDEX_STATUS]
                                        .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);

                                // Records are split on INTERNAL_DETAILS_SEPARATOR, then each
                                // record on INTERNAL_PACKET_DETAILS_SEPARATOR into code at 0 and
                                // name at 1. Take a value holding three records where the second
                                // lacks a name: the first village is added, the read of the second
                                // throws, the third is never reached, and decoding moves on to the
                                // next packet.
                                String locationsDetailArray[] = StrObjectDataArray[INDEX_OBJECT_VALUE]
                                        .split(Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR);

                                for (int i = 0; i < locationsDetailArray.length; i++) {
                                    String[] locationsInnerDetailArray = locationsDetailArray[i]
                                            .split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

                                    String villagecode = locationsInnerDetailArray[LocationDetails.VILLAGE_CODE];
                                    String villagename = locationsInnerDetailArray[LocationDetails.VILLAGE_NAME];

                                    ModelDistrictMandal village = new ModelDistrictMandal();
                                    village.setVillagecode(villagecode);
                                    village.setVillagename(villagename);
                                    villageList.add(village);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.log(e);
                            }

                            /* end success response */

                        } else if (Utils.isErrorTC(transcode)) {
                            // A packet whose status cannot be read is logged and still reported
                            // by its transcode.
                            try {
                                String[] StrObjectValueArray;
                                StrObjectValueArray = strSinglePacketDetailsArray[INDEX_STATUS]
                                        .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                                ModelDistrictMandal village = new ModelDistrictMandal();
                                village.setTc(transcode);
                                village.setStatus(StrObjectValueArray[INDEX_OBJECT_VALUE]);
                                villageList.add(village);
                            } catch (Exception e) {
                                Logger.log(e);
                                // This fallback entry carries the transcode but no status.
                                ModelDistrictMandal village = new ModelDistrictMandal();
                                village.setTc(transcode);
                                villageList.add(village);
                            }
                        } else {
                            // Unrecognised transcodes are stored like error ones, but a packet
                            // whose status cannot be read is dropped without logging.
                            try {
                                String[] StrObjectValueArray;
                                StrObjectValueArray = strSinglePacketDetailsArray[INDEX_STATUS]
                                        .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                                ModelDistrictMandal village = new ModelDistrictMandal();
                                village.setTc(transcode);
                                village.setStatus(StrObjectValueArray[INDEX_OBJECT_VALUE]);
                                villageList.add(village);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The encoded response is logged before the exception, and the list is returned as
            // built so far.
            Logger.log(Utils.encodePackets(strResponse));
            Logger.log(e);
        }

        return villageList;
    }

    /**
     * These are the positions of the code and name within one village record.
     */
    private interface LocationDetails {
        int INDEX_DTL = 1;
        int VILLAGE_CODE = 0;
        int VILLAGE_NAME = 1;
    }
}
