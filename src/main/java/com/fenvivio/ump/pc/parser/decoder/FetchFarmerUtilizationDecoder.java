/*
 * Reads a farmer's utilization figures from a TCP response into one ModelFarmerUtilization, using
 * the same response, packet and key/value splitting as the other decoders here. A single model is
 * shared by every packet, so each packet overwrites the transaction code and the last packet's
 * values win. Code 9030 fills the limit and utilized figures as raw, untrimmed strings, and any
 * other code only sets an error status from field 1. A failure outside the guarded reads marks the
 * same model INCORRECT_RESPONSE while keeping anything already set on it.
 */
package com.fenvivio.ump.pc.parser.decoder;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelFarmerUtilization;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class FetchFarmerUtilizationDecoder {

    private static final int INDEX_TC                   = 0;
    private static final int INDEX_OBJECT_VALUE         = 1;
    private static final int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;

    private static final int INDEX_USER_ERROR_STATUS = 1;


    /**
     * Field positions in a 9030 packet: the status at 8 is optional, while the five figures at 3
     * to 7 are required.
     */
    private static final int INDEX_COMMODITY_DAILY_LIMIT = 3;
    private static final int INDEX_COMMODITY_DAILY_UTILIZED  = 4;
    private static final int INDEX_TOTAL_UTILIZATION_LIMIT = 5;
    private static final int INDEX_COMMODITY_TOTAL_UTILIZED = 6;
    private static final int INDEX_FARMER_PROCUREMENT_LIMIT = 7;
    private static final int INDEX_STATUS = 8;



    public static ModelFarmerUtilization decodeResponse(String response) throws Exception {
        ModelFarmerUtilization model = new ModelFarmerUtilization();
        try {
            String[] packets = null;
            String[] packetsEnd = response.split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);

            if (packetsEnd != null && packetsEnd.length > 0) {
                String packet = packetsEnd[0];
                packets = packet.split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
            }

            // Happens only when the response is nothing but MAIN_PACKET_END_END separators; the
            // model is then returned without any transaction code set by this method.
            if (packets == null) {
                return model;
            }

            final int totalPackets = packets.length;
            for (int i = 0; i < totalPackets; i++) {
                String myStr = packets[i];

                String[] packetDetails = myStr.split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

                int transCode   = Integer.parseInt(packetDetails[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);

                // The code is set before branching, so the error branches also leave the code of
                // the packet that produced them.
                model.setTransCode(transCode);

                if (transCode == 9030) {
                    String status;
                    // A missing status is skipped without error, so a 9030 packet that ends at
                    // field 7 still succeeds.
                    try {
                        status = packetDetails[INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                        model.setSuccessStatus(status);
                    } catch (Exception e) {
                    }


                    // These five reads are unguarded: a missing field throws into the outer catch
                    // and turns the result into INCORRECT_RESPONSE.
                    String    farmerProcurementLimit  = packetDetails[INDEX_FARMER_PROCUREMENT_LIMIT].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                    String    commodityDailyLimit     = packetDetails[INDEX_COMMODITY_DAILY_LIMIT].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                    String    commodityDailyUtilized  = packetDetails[INDEX_COMMODITY_DAILY_UTILIZED].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                    String    commodityTotalUtilizationLimit  = packetDetails[INDEX_TOTAL_UTILIZATION_LIMIT].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                    String    commodityTotalUtilized  = packetDetails[INDEX_COMMODITY_TOTAL_UTILIZED].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                    model.setFarmerProcurmentLimit(farmerProcurementLimit);
                    model.setCommodityDailyLimit(commodityDailyLimit);
                    model.setCommodityDailyUtilized(commodityDailyUtilized);
                    model.setCommodityTotalUtilizationLimit(commodityTotalUtilizationLimit);
                    model.setCommodityTotalUtilized(commodityTotalUtilized);

                }
                else if (Utils.isErrorTC(transCode)) {
                    // For codes accepted by Utils.isErrorTC, a missing message is ignored and only
                    // the code remains; for the remaining codes below, the same failure reaches
                    // the outer catch.
                    try {
                        String errorMsg  = packetDetails[INDEX_USER_ERROR_STATUS].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                        model.setErrorStatus(errorMsg);
                    } catch (Exception e) {
                    }

                }
                else {
                    String errorMsg  = packetDetails[INDEX_USER_ERROR_STATUS].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                    model.setErrorStatus(errorMsg);
                }
            }



        } catch (Exception ex) {

            // The catch overwrites the code and error status on the shared model, while figures
            // set by earlier packets are kept.
            Logger.log(Utils.encodePackets(response));
            Logger.log(ex);
            model.setTransCode(Constants.ErrorCode.INCORRECT_RESPONSE);
            model.setErrorStatus("Incorrect Response. Please try again.");
        }

        return model;
    }
}
