/*
 * Decodes the reply to a lot assaying request into one ModelNewLot. Every record before the first
 * MAIN_PACKET_END_END is written into the same model, so a later record overwrites the code and
 * status of an earlier one. Code 9075 also yields the lot reference number from field 1.
 */
package com.fenvivio.ump.pc.parser.decoder;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelNewLot;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class DecoderLotAssaying {

   private static final int INDEX_TC = 0;
    private static final int INDEX_OBJECT_VALUE = 1;

    /**
     * INDEX_LOT_ID and INDEX_OBJECT_VALUE are both 1: one picks packet field 1, the other the
     * value half of a field.
     */
    private static final int INDEX_LOT_ID = 1;
    private static final int INDEX_STATUS = 2;


    public static ModelNewLot decodeResponse(String commandResponse) {
        ModelNewLot modelNewLot = new ModelNewLot();

        try {


            String[] arrAllRecords = commandResponse.split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
            String s = "";
            String[] arrAllRecords1 = null;

            if (arrAllRecords != null && arrAllRecords.length > 0) {
                s = arrAllRecords[0];
                arrAllRecords1 = s.split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
            }

            if (arrAllRecords1 != null) {

                int size = arrAllRecords1.length;

                for (int record_num = 0; record_num < size; record_num++) {


                    String[] arrDetails = arrAllRecords1[record_num].split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

                    // The code is stored before the inner try blocks, so it is kept even when the
                    // status read fails.
                    int transCode = Integer.parseInt(arrDetails[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]); // TC
                    modelNewLot.setTransCode("" + transCode);


                    if (transCode == 9075) {

                        try {
                            // The status is read first, so a missing field 2 throws past the lot
                            // reference as well, and both keep earlier values.
                            modelNewLot.setResponseStatus(arrDetails[INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                            modelNewLot.setLotReferenceNumber(arrDetails[INDEX_LOT_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);

                        } catch (Exception e) {

                        }
                    } else if (Utils.isErrorTC(transCode)) {

                        try {
                            modelNewLot.setTransCode("" + transCode);
                            // Field 2 is used when the packet has more than two fields, otherwise
                            // field 1; a two-field packet takes its message from field 1.
                            modelNewLot.setResponseStatus(arrDetails[arrDetails.length > INDEX_STATUS ? INDEX_STATUS : INDEX_OBJECT_VALUE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);

                        } catch (Exception e) {

                        }
                    } else {
                        try {
                            modelNewLot.setResponseStatus(arrDetails[INDEX_OBJECT_VALUE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }
                }


            }
        } catch (Exception e) {
            // Failures outside the inner try blocks, such as a non-numeric code, are only logged.
            // No error code is written, so the model keeps what earlier records set and the
            // remaining records are skipped.
            Logger.log(Utils.encodePackets(commandResponse));
            Logger.log(e);
        }


        return modelNewLot;
    }
}
