/*
 * Turns a raw delimited TCP response into one ModelFarmerLandYieldLimit. Only the text before the
 * first MAIN_PACKET_END_END marker is used. It is split into packets on MAIN_PACKET_END, each
 * packet into fields on MAIN_PACKET_SEPARATOR, and each field into key and value on
 * MAIN_VALUE_SEPARATOR, keeping the value at index 1. The transaction code in field 0 chooses
 * which fields are read and which setters run. Every packet writes into the same model, so a later
 * packet overwrites what an earlier one set. Any parse failure is logged and turned into an
 * INCORRECT_RESPONSE code with a fixed message.
 */
package com.fenvivio.ump.pc.parser.decoder;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelFarmerLandYieldLimit;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class FarmerLandYieldLimitDecoder {

    /**
     * Field positions within one packet after splitting on MAIN_PACKET_SEPARATOR.
     * INDEX_OBJECT_VALUE is instead the position of the value inside a single key/value field,
     * which is why it shares the value 1 with INDEX_STATUS.
     */
    private static final int INDEX_TC = 0;
    private static final int INDEX_STATUS = 1;
    private static final int INDEX_OBJECT_VALUE = 1;
    private static final int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;

    /**
     * Extra fields carried by the 9060, pending and 889 packets; the yield limit at position 5 is
     * read only for code 889.
     */
    private static final int INDEX_YEILD_LIMIT=5;
    private static final int INDEX_FARMER_TAC=2;
    private static final int INDEX_COMMODITY=3;
    private static final int INDEX_SEASON_ID=4;

    /**
     * Exceptions raised while parsing are caught inside, so a bad response comes back as a model
     * with INCORRECT_RESPONSE rather than as a thrown exception.
     */
    public static ModelFarmerLandYieldLimit decodeResponse(final String object) throws Exception {
        int transCode = 0;
        String status = "";
        String yieldStatus="";
        String farmerId = "";
        String commodity = "";
        String sesson_id = "";
        String errorDetails = "";
        String newFarmerTacId = "";
        String newCommodity = "";
        String newSeasonId = "";
        // Returned even when no packet gets parsed. For example, an input made only of end markers
        // splits into an empty array, and then no setter is called.
        ModelFarmerLandYieldLimit ModelFarmerLandYieldLimitl = new ModelFarmerLandYieldLimit();
        try {
            String[] mainPackets = null;
            // Anything after the first end-end marker is dropped. The leading backslash escapes
            // the marker's first character so split treats it literally in the regex.
            final String[] packets = object.split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
            if (packets != null && packets.length > 0)
                mainPackets = packets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
            if (mainPackets != null) {
                for (final String eachPacket : mainPackets) {
                    final String[] mainValues = eachPacket.split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

                    if (mainValues != null) {
                        // The value part of field 0 must be an integer, or parseInt throws and the
                        // whole response becomes INCORRECT_RESPONSE.
                        transCode = Integer.parseInt(mainValues[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                        // In the success form the status goes into yieldStatus, not the error
                        // message, and no yield limit is read.
                        if (transCode == 9060) {
                            status = mainValues[INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            farmerId = mainValues[INDEX_FARMER_TAC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            commodity = mainValues[INDEX_COMMODITY].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            sesson_id = mainValues[INDEX_SEASON_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                            ModelFarmerLandYieldLimitl.setYieldStatus(status);
                            ModelFarmerLandYieldLimitl.setFarmerTacID(farmerId);
                            ModelFarmerLandYieldLimitl.setCommodity(commodity);
                            ModelFarmerLandYieldLimitl.setSeasonId(sesson_id);
                            ModelFarmerLandYieldLimitl.setTransCode(transCode);


                        }  else if (transCode == Constants.ErrorCode.ERR_PENDING) {


                             // For the pending code the status field is stored as the error
                             // message, while farmer, commodity and season still come from fields
                             // 2 to 4.
                             yieldStatus= mainValues[INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                             newFarmerTacId = mainValues[INDEX_FARMER_TAC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                             newCommodity = mainValues[INDEX_COMMODITY].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                             newSeasonId = mainValues[INDEX_SEASON_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                            ModelFarmerLandYieldLimitl.setErrorMessage(yieldStatus);
                            ModelFarmerLandYieldLimitl.setFarmerTacID(newFarmerTacId);
                            ModelFarmerLandYieldLimitl.setCommodity(newCommodity);
                            ModelFarmerLandYieldLimitl.setSeasonId(newSeasonId);
                            ModelFarmerLandYieldLimitl.setTransCode(transCode);


                        } else if (transCode == 889) {

                             // Reads the same fields as the pending branch, plus an optional yield
                             // limit from field 5.
                             yieldStatus= mainValues[INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                             newFarmerTacId = mainValues[INDEX_FARMER_TAC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                             newCommodity = mainValues[INDEX_COMMODITY].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                             newSeasonId = mainValues[INDEX_SEASON_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                             // the yield limit field is optional; defaults to 0.0
                             String yieldLimitStr="0.0";

                         // A packet with only five fields makes this index throw; the exception is
                         // printed and swallowed, so the limit stays 0.0.
                         try {
                            yieldLimitStr=mainValues[INDEX_YEILD_LIMIT].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                            ModelFarmerLandYieldLimitl.setErrorMessage(yieldStatus);
                            ModelFarmerLandYieldLimitl.setFarmerTacID(newFarmerTacId);
                            ModelFarmerLandYieldLimitl.setCommodity(newCommodity);
                            ModelFarmerLandYieldLimitl.setSeasonId(newSeasonId);
                            ModelFarmerLandYieldLimitl.setTransCode(transCode);
                            // parseDouble sits outside the inner try, so a limit that is present
                            // but not numeric still fails the whole response through the outer
                            // catch.
                            ModelFarmerLandYieldLimitl.setYieldLimit(Double.parseDouble(yieldLimitStr));


                        }  else if (Utils.isErrorTC(transCode)) {

                            // Generic error codes need only fields 0 and 1, so short error packets
                            // parse without index errors.
                            errorDetails = mainValues[INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            ModelFarmerLandYieldLimitl.setTransCode(transCode);
                            ModelFarmerLandYieldLimitl.setErrorMessage(errorDetails);


                        } else {

                            // Any other code must carry at least three fields, because field 2 is
                            // read as the farmer id; a two-field packet with an unknown code ends
                            // in INCORRECT_RESPONSE.
                            errorDetails = mainValues[INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            farmerId = mainValues[2].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            ModelFarmerLandYieldLimitl.setTransCode(transCode);
                            ModelFarmerLandYieldLimitl.setErrorMessage(errorDetails);
                            ModelFarmerLandYieldLimitl.setFarmerTacID(farmerId);
                        }
                    }
                }

            }

        } catch (Exception e) {
            // The raw input, passed through Utils.encodePackets, is logged before the exception
            // itself.
            Logger.log(Utils.encodePackets(object));
            Logger.log(e);
            // These setters overwrite the code and message on the same instance, but fields set by
            // packets parsed before the failure stay on the model.
            ModelFarmerLandYieldLimitl.setTransCode(Constants.ErrorCode.INCORRECT_RESPONSE);
            ModelFarmerLandYieldLimitl.setErrorMessage("Incorrect Response. Please try again.");
        }
        return ModelFarmerLandYieldLimitl;
    }

}
