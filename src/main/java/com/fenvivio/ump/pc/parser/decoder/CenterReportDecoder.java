/*
 * Decodes a center report reply into ModelCenterReportDetails, reading only the first packet. For
 * 9073 the value of joint 1 is itself a list, split by the internal details separator into four
 * figures: farmers, lots entered, total processing quantity and dispatch quantity. Other codes
 * supply a status at joint 1. A parse failure marks the model as an incorrect response.
 */
package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelCenterReportDetails;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class CenterReportDecoder {

    /**
     * Interface fields are implicitly public static final, so this holds joint positions and
     * positions inside the 9073 detail list.
     */
    private interface Details {
        int
                INDEX_TC = 0,
                INDEX_OBJECT_VALUE = 1,
                INDEX_STATUS = 3,
                INDEX_DTL = 1,
                INDEX_BDTL = 6,
                INDEX_NO_OF_FARMERS = 0,
                INDEX_LOT_ENTERED = 1,
                INDEX_TOTAL_PROC_QUANT = 2,
                INDEX_DISPATCH_QUANT = 3,
                INDEX_ERROR_MSG = 1;
    }

    public static ModelCenterReportDetails decodeCenterReportDecoder(Context context, String response) {

        ModelCenterReportDetails modelCenterReportDetails = new  ModelCenterReportDetails();
        // The trim and split run outside the try, so a null response throws NullPointerException
        // to the caller instead of producing the error model.
        String[] packets = response.trim().split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
        String[] packets_body = null;
        if (packets != null && packets.length > 0) {
            packets_body = packets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
        }

        if (packets_body != null) {
            try {

                String packet_body = packets_body[0];
                String[] packet_joints = packet_body.split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

                int packet_tc = Integer.parseInt(packet_joints[Details.INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
                modelCenterReportDetails.setTransCode(packet_tc);
                if (packet_tc == 9073) {
                    // All four parts are read before any setter runs. A list with fewer than four
                    // parts therefore sets none of them and falls to the outer catch.
                    String farmer_details[] = packet_joints[Details.INDEX_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE].split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                    String no_of_farmers = farmer_details[0];
                    String no_of_lots_entered = farmer_details[1];

                    String total_processing = farmer_details[2];
                    String dispatch_quantity = farmer_details[3];
                    modelCenterReportDetails.setNo_of_farmer(no_of_farmers);
                    modelCenterReportDetails.setNo_of_lots_entered(no_of_lots_entered);
                    modelCenterReportDetails.setTotal_proc_quant(total_processing);
                    modelCenterReportDetails.setDispatch_quant(dispatch_quantity);

                }
                else if(Utils.isErrorTC(packet_tc))
                {
                   try {
                       modelCenterReportDetails.setStatus(packet_joints[Details.INDEX_ERROR_MSG].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
                   }
                   catch (Exception e)
                   {
                       Logger.log(e);
                   }
                }
               else {
                   // INDEX_DTL and INDEX_ERROR_MSG are both 1, so the status comes from the same
                   // joint as in the error branch. A failure is logged and the status stays unset.
                   try {
                       modelCenterReportDetails.setStatus(packet_joints[Details.INDEX_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
                   }
                   catch (Exception e)
                   {
                       Logger.log(e);
                   }
                }
            } catch(Exception e){
                // The transaction code set earlier is overwritten, and the response is logged as
                // received.
                Logger.log(e);
                Logger.log(response);
                modelCenterReportDetails.setTransCode(Constants.ErrorCode.INCORRECT_RESPONSE);
                modelCenterReportDetails.setStatus("Incorrect Response. Please try again.");

            }
        }
        return modelCenterReportDetails;
    }
}
