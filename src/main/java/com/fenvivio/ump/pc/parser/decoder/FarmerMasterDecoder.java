/*
 * Parses a delimited TCP response into a ModelMasterData holding a list of ModelFarmer records.
 * Packets and fields are split as in the other decoders. Each packet with code 9011 and record
 * type FR adds one farmer, built from a detail field split on INTERNAL_PACKET_DETAILS_SEPARATOR.
 * After the loop, the collected list and the last packet's code are set on whichever model
 * instance is current. A parse failure yields a fresh model with INCORRECT_RESPONSE and a fixed
 * status.
 */
package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelFarmer;
import com.fenvivio.ump.pc.models.ModelMasterData;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;

public class FarmerMasterDecoder {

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
     * The farmer detail sits in packet field 4 and holds six sub-values, in the order id, name,
     * mobile number, id type, id number and status.
     */
    private interface FrDtl {
        int INDEX_DTL = 4;
        int INDEX_DTL_FARMER_ID = 0;
        int INDEX_DTL_NAME = 1;
        int INDEX_DTL_MOB_NO = 2;
        int INDEX_DTL_ID_TYPE = 3;
        int INDEX_DTL_ID_NUMBER = 4;
        int INDEX_DTL_STATUS = 5;
    }


    /**
     * Returns a model on every path, because exceptions inside the body are caught rather than
     * propagated.
     */
    public static ModelMasterData decodeResponse(final Context context, final String object) throws Exception {
        ModelMasterData modelMasterData = new ModelMasterData();
        int transCode = 0;
        String status = "", objectValue = "";
        ArrayList<ModelFarmer> farmerData = null;
        try {
            farmerData = new ArrayList<>();
            String[] mainPackets = null;
            final String[] packets = object.split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
            if (packets != null && packets.length > 0)
                mainPackets = packets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);

            if (mainPackets != null) {

                for (final String eachPacket : mainPackets) {

                    final String[] mainValues = eachPacket.split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
                    if (mainValues != null) {
                        transCode = Integer.parseInt(mainValues[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                        modelMasterData.setTransCode(transCode);
                        if (transCode == 9011) {
                            status = mainValues[INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            objectValue = mainValues[INDEX_SEQ_VALUE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String rType = mainValues[INDEX_RTYPE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                            // Packets with code 9011 but any other record type are skipped without
                            // error.
                            if (rType.equals("FR")) {

                                // The -1 limit keeps trailing empty sub-values. For example, a
                                // detail with only an id and name still splits into six entries,
                                // where without the limit index 2 onward would throw.
                                final String[] LdDtlDetailsarr = mainValues[FrDtl.INDEX_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR, -1);

                                String farmerID = LdDtlDetailsarr[FrDtl.INDEX_DTL_FARMER_ID];
                                String frname = LdDtlDetailsarr[FrDtl.INDEX_DTL_NAME];
                                String frmobileNo = LdDtlDetailsarr[FrDtl.INDEX_DTL_MOB_NO];
                                String frIdType = LdDtlDetailsarr[FrDtl.INDEX_DTL_ID_TYPE];
                                String frIdNumber = LdDtlDetailsarr[FrDtl.INDEX_DTL_ID_NUMBER];
                                String frStatus = LdDtlDetailsarr[FrDtl.INDEX_DTL_STATUS];

                                // This decoder always passes null for the last three constructor
                                // arguments.
                                ModelFarmer modelFarmer = new ModelFarmer(farmerID, frname, frmobileNo, frIdType, frIdNumber, frStatus, null, null, null);
                                farmerData.add(modelFarmer);

                            }
                        } else if (Utils.isErrorTC(transCode)) {

                            transCode = Integer.parseInt(mainValues[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                            status = mainValues[INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            // Replacing the model drops the earlier instance, but farmers gathered
                            // so far remain in farmerData and are still attached after the loop.
                            modelMasterData = new ModelMasterData();
                            modelMasterData.setTransCode(transCode);
                            modelMasterData.setStatus(status);

                        } else {

                            transCode = Integer.parseInt(mainValues[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                            status = mainValues[INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            modelMasterData = new ModelMasterData();
                            modelMasterData.setTransCode(transCode);
                            modelMasterData.setStatus(status);
                        }
                    }
                }

                // Reached only when mainPackets is non-null. transCode is the code of the last
                // packet processed, so a trailing error packet sets the returned code even when
                // earlier packets added farmers.
                modelMasterData.setFarmersList(farmerData);
                modelMasterData.setTransCode(transCode);

            }
        } catch (Exception e) {
            Logger.log(Utils.encodePackets(object));
            Logger.log(e);
            // A new instance discards farmers already parsed, so a failure in any packet returns a
            // model with no list set.
            modelMasterData = new ModelMasterData();
            modelMasterData.setTransCode(Constants.ErrorCode.INCORRECT_RESPONSE);
            modelMasterData.setStatus("Incorrect Response. Please try again.");
        }
        return modelMasterData;
    }

}
