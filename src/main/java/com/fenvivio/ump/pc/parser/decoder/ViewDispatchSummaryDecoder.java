/*
 * Turns a raw dispatch-summary response into a list of summary models, one per delivery or a
 * single entry that carries an error. The response is split in layers: on the final end marker,
 * then on the packet end marker into top packets, then on the packet separator into sub-packets,
 * then on the value separator into a key and a value. The transaction code in the first sub-packet
 * of the first top packet decides whether the top packets are read as deliveries or as a status
 * message. Any parse failure is caught, logged, and turned into an INCORRECT_RESPONSE entry at the
 * end of the list.
 */
package com.fenvivio.ump.pc.parser.decoder;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelViewDispatchSummary;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

import static com.fenvivio.ump.pc.utils.Constants.TcpHandler.MAIN_PACKET_END;
import static com.fenvivio.ump.pc.utils.Constants.TcpHandler.MAIN_PACKET_END_END;
import static com.fenvivio.ump.pc.utils.Constants.TcpHandler.MAIN_PACKET_SEPARATOR;
import static com.fenvivio.ump.pc.utils.Constants.TcpHandler.MAIN_VALUE_SEPARATOR;
import static com.fenvivio.ump.pc.utils.Utils.encodePackets;
import static com.fenvivio.ump.pc.utils.Utils.isErrorTC;

public class ViewDispatchSummaryDecoder {


    /**
     * Index of the value once a sub-packet is split on the value separator; index 0 holds the key.
     * The other indexes count sub-packets within one top packet.
     */
    private static final int INDEX_OBJECT_VALUE = 1;
    private static final int INDEX_TC = 0;
    private static final int INDEX_STTS = 1;
    private static final int INDEX_DISP_BAGS = 3;
    private static final int INDEX_DISP_QTY = 4;
    private static final int INDEX_COMM = 5;
    private static final int INDEX_DATE = 6;
    private static final int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;

    /**
     * Read under its own guard below, so a packet that stops after the date sub-packet still
     * decodes, with an empty season.
     */
    private static final int INDEX_SEASON_ID = 7;

    public static ArrayList<ModelViewDispatchSummary> decodeResponse(final String mResponseStr) throws Exception {
        String[] topPackets = null;
        String[] subPackets;
        ArrayList<ModelViewDispatchSummary> listOfDeliveries = new ArrayList<>();
        ModelViewDispatchSummary viewDeliveryResponseData = new ModelViewDispatchSummary();
        try {
            //Split the response into top level packets
            String[] resArr = mResponseStr.split("\\" + MAIN_PACKET_END_END);
            if (resArr != null && resArr.length > 0) {
                //Split the first packet into sub-packets
                topPackets = resArr[0].split("\\" + MAIN_PACKET_END);
            }

            if (topPackets != null) {
                //Split the sub-packet into different packets and retrieve the required value
                subPackets = topPackets[0].split("\\" + MAIN_PACKET_SEPARATOR);
                // The value separator is passed without the escape, so it is used as a regex
                // exactly as defined. For example, a sub-packet of "TC", the separator and "9028"
                // splits to ["TC", "9028"], and index 1 gives 9028. A non-numeric value throws and
                // falls to the outer catch.
                String[] tc_index = subPackets[INDEX_TC].split(MAIN_VALUE_SEPARATOR);    //TC

                int transCode = Integer.parseInt(tc_index[INDEX_OBJECT_VALUE]);
                viewDeliveryResponseData.setTc(transCode);
                //Subsequent list of packets belong to the deliveries
                if (transCode == 9028) {
                    // j starts at 0 because the first top packet carries both the TC and the first
                    // delivery's fields. Each top packet adds one item. A missing sub-packet 3 to
                    // 6, or a value that is not a number, throws to the outer catch, so items
                    // already added stay in the list and the error item follows them.
                    for (int j = 0; j < topPackets.length; j++) {
                        String[] subPackets1 = topPackets[j].split("\\" + MAIN_PACKET_SEPARATOR);
                        String disp_qty;
                        String disp_bags = subPackets1[INDEX_DISP_BAGS].split(MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                        disp_qty = subPackets1[INDEX_DISP_QTY].split(MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                        // The variety shown to the user comes from the sub-packet at INDEX_COMM.
                        String variety = subPackets1[INDEX_COMM].split(MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                        String date = subPackets1[INDEX_DATE].split(MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                        //Season ID may be missing; fall back to an empty value
                        String season = "";
                        // Only the season lookup is allowed to fail per packet; the stack trace is
                        // printed and season stays "".
                        try {
                            season = subPackets1[INDEX_SEASON_ID].split(MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Constructor order is date, variety, bags, quantity; both counts are
                        // parsed as doubles.
                        ModelViewDispatchSummary viewDeliveryResponseData1 = new ModelViewDispatchSummary(date,
                                variety,
                                Double.parseDouble(disp_bags),
                                Double.parseDouble(disp_qty)
                        );
                        viewDeliveryResponseData1.setTc(transCode);
                        viewDeliveryResponseData1.setSeasonId(season);

                        listOfDeliveries.add(viewDeliveryResponseData1);
                    }
                } else if (isErrorTC(transCode)) {
                    // The message is the value of sub-packet 1 of the first top packet, and the
                    // single pre-built model is the only item returned.
                    viewDeliveryResponseData.setErrorMsg(subPackets[INDEX_USER_NOT_LOGGED_IN_STATUS].split(MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                    viewDeliveryResponseData.setTc(transCode);
                    listOfDeliveries.add(viewDeliveryResponseData);
                } else {
                    // Any other code is handled the same way as an error code: sub-packet 1's
                    // value becomes the message.
                    String status = subPackets[INDEX_USER_NOT_LOGGED_IN_STATUS].split(MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                    viewDeliveryResponseData.setErrorMsg(status);
                    viewDeliveryResponseData.setTc(transCode);
                    listOfDeliveries.add(viewDeliveryResponseData);
                }
            }

        } catch (Exception e) {
            // The failure entry is appended rather than replacing the list, so a failed parse
            // never returns an empty list. The list is empty only when splitting yields no
            // top-level parts.
            Logger.log(encodePackets(mResponseStr));
            Logger.log(e);
            ModelViewDispatchSummary viewDeliveryResponseData1 = new ModelViewDispatchSummary();
            viewDeliveryResponseData1.setTc(Constants.ErrorCode.INCORRECT_RESPONSE);
            viewDeliveryResponseData1.setErrorMsg("Incorrect Response. Please try again.");
            listOfDeliveries.add(viewDeliveryResponseData1);
        }
        return listOfDeliveries;
    }
}
