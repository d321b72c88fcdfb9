/*
 * Decodes an inventory response into one response object holding a transaction code and either a
 * list of inventory rows or an error message. It uses the same layered split as the other
 * decoders: final end marker, packet end marker, packet separator, then value separator, where
 * value index 1 holds the value. Transaction code 9006 makes every top packet, including the
 * first, one row tagged with the caller's paddy category code. Any exception replaces the code
 * with INCORRECT_RESPONSE and sets a fixed message.
 */
package com.fenvivio.ump.pc.parser.decoder;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelViewInventory;
import com.fenvivio.ump.pc.models.ModelViewInventoryResponse;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

import static com.fenvivio.ump.pc.utils.Constants.TcpHandler.MAIN_PACKET_END;
import static com.fenvivio.ump.pc.utils.Constants.TcpHandler.MAIN_PACKET_END_END;
import static com.fenvivio.ump.pc.utils.Constants.TcpHandler.MAIN_PACKET_SEPARATOR;
import static com.fenvivio.ump.pc.utils.Constants.TcpHandler.MAIN_VALUE_SEPARATOR;
import static com.fenvivio.ump.pc.utils.Utils.encodePackets;
import static com.fenvivio.ump.pc.utils.Utils.isErrorTC;

public class ViewInventoryDecoder {


    private static final int INDEX_TC = 0;
    private static final int INDEX_PC = 1;
    private static final int INDEX_COMM = 2;
    private static final int INDEX_QTY = 3;
    private static final int INDEX_STTS = 1;
    /**
     * Season is required here; a packet without a fifth sub-packet makes the whole response fail.
     */
    private static final int INDEX_SEASON = 4;
    private static final int INDEX_OBJECT_VALUE = 1;
    private static final int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;


    public static ModelViewInventoryResponse decodeResponse(final String mPaddyCategoryCode, final String mResponseStr) throws Exception {
        //Stores top-level packets
        String[] topPackets = null;
        //Stores sub-packets
        String[] subPackets;
        ArrayList<ModelViewInventory> listOfInventory = new ArrayList<>();
        ModelViewInventoryResponse modelViewInventoryResponse = new ModelViewInventoryResponse();
        try {
            //Split the response into top level packets
            final String[] resArr = mResponseStr.split("\\" + MAIN_PACKET_END_END);
            if (resArr != null && resArr.length > 0) {
                //Split the first packet into sub-packets
                topPackets = resArr[0].split("\\" + MAIN_PACKET_END);
            }

            if (topPackets != null) {
                subPackets = topPackets[0].split("\\" + MAIN_PACKET_SEPARATOR);

                // The TC value is parsed straight from the first sub-packet; a missing value or
                // non-number throws to the catch below.
                int transCode = Integer.parseInt(subPackets[INDEX_TC].split(MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);    //TC
                modelViewInventoryResponse.setTransCode(transCode);

                if (transCode == 9006) {
                    // The loop reassigns subPackets, so after it the variable holds the last
                    // packet's parts, although only the 9006 path reads it afterwards.
                    for (int j = 0; j < topPackets.length; j++) {
                        subPackets = topPackets[j].split("\\" + MAIN_PACKET_SEPARATOR);
                        String commodity = subPackets[INDEX_COMM].split(MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                        String variety = subPackets[INDEX_PC].split(MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                        String quantity = subPackets[INDEX_QTY].split(MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                        String season = subPackets[INDEX_SEASON].split(MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                        // The caller's category code goes into every row; both date arguments are
                        // the current date in SQLite format, and the last argument is null.
                        ModelViewInventory viewInventoryResponseData = new ModelViewInventory(
                                mPaddyCategoryCode,
                                variety,
                                commodity,
                                Double.parseDouble(quantity),
                                Utils.getSQLiteDate(Utils.getDate()),
                                Utils.getSQLiteDate(Utils.getDate()),
                                null
                        )
                                .setSeasonId(season);

                        listOfInventory.add(viewInventoryResponseData);

                    }
                    // The list is attached only after every packet parses, so a failure in the
                    // loop returns no rows, only the error fields.
                    modelViewInventoryResponse.setInventoryDetails(listOfInventory);
                } else if (isErrorTC(transCode)) {
                    modelViewInventoryResponse.setErrorMsg(subPackets[INDEX_USER_NOT_LOGGED_IN_STATUS].split(MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                } else {
                    // Non-9006, non-error codes also store sub-packet 1's value as the message,
                    // read from the first top packet.
                    modelViewInventoryResponse.setErrorMsg(subPackets[INDEX_USER_NOT_LOGGED_IN_STATUS].split(MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                }
            }
        } catch (Exception e) {
            Logger.log(encodePackets(mResponseStr));
            Logger.log(e);
            // This overwrites any code set before the failure, so callers see INCORRECT_RESPONSE
            // instead of the server's code.
            modelViewInventoryResponse.setTransCode(Constants.ErrorCode.INCORRECT_RESPONSE);
            modelViewInventoryResponse.setErrorMsg("Incorrect Response. Please try again.");
        }
        return modelViewInventoryResponse;
    }
}
