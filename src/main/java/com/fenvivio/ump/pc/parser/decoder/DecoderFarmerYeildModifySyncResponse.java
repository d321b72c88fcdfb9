/*
 * Decodes the reply to a yield-limit update into one ModelFarmerLandYieldLimit, reading only the
 * first record before the end markers. Fields split by MAIN_PACKET_SEPARATOR, and each value is
 * the second piece after MAIN_VALUE_SEPARATOR. Codes 9061 and ERR_PENDING carry the farmer,
 * commodity, season and yield limit; other codes carry only a message from field 1. Parse failures
 * yield INCORRECT_RESPONSE.
 */
package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelFarmerLandYieldLimit;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class DecoderFarmerYeildModifySyncResponse {

    /**
     * Field 1 is addressed both as INDEX_STATUS and as INDEX_ERR_STATUS. The data fields run rgid
     * 2, commodity 3, season 4 and yield 5, so the season comes before the yield in the packet.
     */
    private interface Details {
        int INDEX_TC = 0;
        int INDEX_STATUS = 1;
        int INDEX_RGID = 2;
        int INDEX_OBJECT_VALUE = 1;
        int INDEX_COMMODITY = 3;
        int INDEX_TOTAL_YEILD = 5;
        int INDEX_SESSION_ID = 4;
        int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
        int INDEX_ERR_STATUS = 1;


    }


    /**
     * A reply made only of end markers leaves arrAllRecords null and returns a fresh model with no
     * transcode. A null reply throws at trim, outside the try.
     */
    public static ModelFarmerLandYieldLimit decode(Context context, String commandResponse) {

        ModelFarmerLandYieldLimit modelLandDetails = new ModelFarmerLandYieldLimit();

        String[] arrAllRecords = null;
        String[] arrAllRecords1 = commandResponse.trim().split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);

        if (arrAllRecords1 != null && arrAllRecords1.length > 0) {
            arrAllRecords = arrAllRecords1[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
        }
        if (arrAllRecords != null) {

            try {
                String[] arrDetails = arrAllRecords[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
                int transCode = Integer.parseInt(arrDetails[Details.INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]); // TC


                modelLandDetails.setTransCode(transCode);

                // The five reads need fields 1 to 5. A shorter packet or a non-numeric yield
                // throws, and the result becomes INCORRECT_RESPONSE.
                if (transCode == 9061) {

                    String errorMessage = arrDetails[Details.INDEX_ERR_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; //error
                    String rgid = arrDetails[Details.INDEX_RGID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; //rgid
                    String commodityCode = arrDetails[Details.INDEX_COMMODITY].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; // commodity
                    String seasonId = arrDetails[Details.INDEX_SESSION_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; // season id
                    String yeildArea = arrDetails[Details.INDEX_TOTAL_YEILD].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; // yield limit


                    // A fresh model replaces the first, so the transcode is set again. If
                    // parseDouble fails below, the catch writes into this new model, which already
                    // holds the farmer, commodity and season.
                    modelLandDetails = new ModelFarmerLandYieldLimit();

                    modelLandDetails.setTransCode(transCode);
                    modelLandDetails.setFarmerTacID(rgid);
                    modelLandDetails.setCommodity(commodityCode);
                    modelLandDetails.setSeasonId(seasonId);
                    modelLandDetails.setYieldLimit(Double.parseDouble(yeildArea));


                }
                else if (transCode == Constants.ErrorCode.ERR_PENDING) {

                    // ERR_PENDING is checked before Utils.isErrorTC, so a pending reply is decoded
                    // like 9061 and also keeps field 1 as its message.
                    String errorMessage = arrDetails[Details.INDEX_ERR_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; //error

                    String rgid = arrDetails[Details.INDEX_RGID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; //rgid
                    String commodityCode = arrDetails[Details.INDEX_COMMODITY].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; // commodity
                    String seasonId = arrDetails[Details.INDEX_SESSION_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; // season id
                    String yeildArea = arrDetails[Details.INDEX_TOTAL_YEILD].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; // yield limit


                    modelLandDetails = new ModelFarmerLandYieldLimit();

                    modelLandDetails.setTransCode(transCode);
                    modelLandDetails.setFarmerTacID(rgid);
                    modelLandDetails.setCommodity(commodityCode);
                    modelLandDetails.setSeasonId(seasonId);
                    modelLandDetails.setYieldLimit(Double.parseDouble(yeildArea));
                    modelLandDetails.setErrorMessage(errorMessage);


                } else if (Utils.isErrorTC(transCode)) {

                    // For error codes and unrecognised codes alike, the transcode set above stays,
                    // and field 1's value becomes the message.
                    String errorMessage = arrDetails[Details.INDEX_ERR_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; //error
                    modelLandDetails.setErrorMessage(errorMessage);

                } else {

                    String errorMessage = arrDetails[Details.INDEX_ERR_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; //error

                    modelLandDetails.setErrorMessage(errorMessage);

                }

            } catch (Exception e) {
                // Logs the encoded raw reply and the exception, then replaces the transcode with
                // INCORRECT_RESPONSE and sets a fixed message.
                Logger.log(Utils.encodePackets(commandResponse));
                Logger.log(e);

                modelLandDetails.setErrorMessage("Incorrect Response. Please try again.");
                modelLandDetails.setTransCode(Constants.ErrorCode.INCORRECT_RESPONSE);
            }

        }
        return modelLandDetails;
    }
}
