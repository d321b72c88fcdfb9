/*
 * Turns a raw TCP response string into a list of ModelDuplicateLot objects, one per packet. The
 * response is cut at the first MAIN_PACKET_END_END and split into packets on MAIN_PACKET_END. Each
 * packet is split into fields on MAIN_PACKET_SEPARATOR, and each field into a key and a value on
 * MAIN_VALUE_SEPARATOR, keeping the value at index 1. Packets with transaction code 9031 and
 * record type DLT become lot models, and any other code becomes a model holding only the code and
 * an error message. A failure outside the per-lot guards appends an INCORRECT_RESPONSE model after
 * whatever lots were already collected.
 */
package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;
import android.text.TextUtils;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelDuplicateLot;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class FetchDuplicateLotsDecoder {

    /**
     * Positions of header fields within a packet after splitting on MAIN_PACKET_SEPARATOR, while
     * INDEX_OBJECT_VALUE instead picks the value half of a single key/value field.
     */
    private static final int INDEX_TC                   = 0;
    private static final int INDEX_OBJECT_VALUE         = 1;

    private static final int INDEX_SEQ_VALUE            = 2;

    private static final int INDEX_RTYPE                = 3;

    private static final int INDEX_STATUS               = 1;

    private static final int INDEX_NOP_VALUE    = 1;


    /**
     * In packets whose code is not 9031, field 1 carries the error message text that is copied
     * into the model.
     */
    private static final int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;



    /**
     * Field positions of a DLT lot packet. Positions 4 through 15 must all be present or the
     * packet is skipped, while the later ones are each read under their own guard and may be
     * absent.
     */
    private interface LotDetails {
        int INDEX_LOT_ID                = 4;
        int INDEX_FARMER_ID_PROOF_TYPE  = 5;
        int INDEX_FARMER_ID_PROOF_NUMBER= 6;
        int INDEX_COMMODITY             = 7;
        int INDEX_NOB                   = 8;
        int INDEX_PT                    = 9;
        int INDEX_QTY                   = 10;
        int INDEX_BILL_NO               = 11;
        int INDEX_LOT_STATUS            = 12;
        int INDEX_CREATED_DATE          = 13;
        int INDEX_SYNC_DATE             = 14;
        int INDEX_ASSAY_PARAM_KEYS      = 15;
        int INDEX_ASSAY_PARAM_VALS      = 16;
        int INDEX_RATE                  = 17;
        int INDEX_CA_ID                 = 18;
        int INDEX_F_NAME                = 19;
        int INDEX_VILLAGE               = 20;
        int INDEX_GATE_ENTRY            = 21;
        int INDEX_SIX_R                 = 22;
        int INDEX_INTYPE                = 23;
        int INDEX_INNO                  = 24;
        int INDEX_INA                   = 25;
        int INDEX_REMARK                = 26;
        int INDEX_FID                   = 32;
        int INDEX_ISDUPLICATE           = 33;
        int INDEX_SEASON_ID             = 35;
        int INDEX_VARIETY_CODE          = 36;

        int INDEX_NOR                   = 37;
    }

    /**
     * Builds the list in packet order. Exceptions raised while walking the packets are caught
     * inside, so a parsing failure shows up as an INCORRECT_RESPONSE entry at the end of the list
     * rather than as a thrown exception.
     */
    public static ArrayList<ModelDuplicateLot> decodeResponse(Context context, String response) throws Exception {
        ArrayList<ModelDuplicateLot> listLots = new ArrayList<>();
        try {
            String[] packets = null;
            // Only the text before the first MAIN_PACKET_END_END is parsed. The leading backslash
            // escapes the separator for the regex that String.split expects.
            String[] packetsEnd = response.split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);

            if (packetsEnd != null && packetsEnd.length > 0) {
                String packet = packetsEnd[0];
                packets = packet.split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
            }



            // packets stays null only when the response is nothing but MAIN_PACKET_END_END
            // separators, because split then drops every trailing empty string and returns an
            // empty array; the caller then gets an empty list.
            if (packets == null) {
                return listLots;
            }

            final int totalPackets = packets.length;
            for (int i = 0; i < totalPackets; i++) {
                String myStr = packets[i];

                String[] packetDetails = myStr.split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

                if (packetDetails == null) {
                    continue;
                }

                // Field 0 is a key/value pair whose value is the transaction code. A missing or
                // non-numeric code throws into the outer catch and ends the whole parse after any
                // lots already added.
                int transCode = Integer.parseInt(packetDetails[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);

                if (transCode == 9031) {
                    String nop = packetDetails[INDEX_NOP_VALUE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                    String seq = packetDetails[INDEX_SEQ_VALUE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                    // Only DLT records, matched case-sensitively, become lots; a 9031 packet with
                    // any other record type is skipped without adding an entry.
                    String recordType = packetDetails[INDEX_RTYPE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                    if (!recordType.equals("DLT"))
                        continue;

                    // Defaults for absent fields: rate -1.0 means no rate, grossAmt starts at
                    // zero, and the last three start as empty strings rather than null.
                    String lotId                = null;
                    String farmerIdProofType    = null;
                    String farmerIdProofNumber  = null;
                    String commodity             = null;
                    String nob                   = null;
                    String pt                   = null;
                    String qty                   = null;
                    String billNo               =null;
                    String lotStatus            = null;
                    String createdDate         = null;
                    String syncedDate          = null;
                    String assayParamKeys      = null;
                    String assayParamVals      = null;
                    double rate                 = -1.0D;
                    BigDecimal grossAmt         = new BigDecimal(0);
                    String caId                 = null;
                    String farmerName           = null;
                    String village               = null;
                    String gateEntryNumber      = null;
                    String sixR                 = null;
                    String inType               = null;
                    String inNo                 = null;
                    String inA                  = null;
                    String remarks              = null;
                    String fid                  = null;
                    String isDuplicate          = "";
                    String seasonId             = "";
                    String variety              = "";

                    // An exception among the mandatory reads below drops just this packet through
                    // the catch at the end of this block, so one malformed lot does not stop the
                    // following packets.
                    try {
                        lotId               = packetDetails[LotDetails.INDEX_LOT_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                        farmerIdProofType   = packetDetails[LotDetails.INDEX_FARMER_ID_PROOF_TYPE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                        farmerIdProofNumber = packetDetails[LotDetails.INDEX_FARMER_ID_PROOF_NUMBER].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                        commodity           = packetDetails[LotDetails.INDEX_COMMODITY].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                        nob                 = packetDetails[LotDetails.INDEX_NOB].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                        pt                  = packetDetails[LotDetails.INDEX_PT].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                        qty                 = packetDetails[LotDetails.INDEX_QTY].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();

                        // Bill NO
                        billNo              = packetDetails[LotDetails.INDEX_BILL_NO].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                        // The literal text null, in any letter case, becomes a real null so it is
                        // not stored as a bill number.
                        if (!TextUtils.isEmpty(billNo) && billNo.equalsIgnoreCase("null")) {
                            billNo = null;
                        }

                        lotStatus           = packetDetails[LotDetails.INDEX_LOT_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                        createdDate         = packetDetails[LotDetails.INDEX_CREATED_DATE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                        syncedDate          = packetDetails[LotDetails.INDEX_SYNC_DATE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();


                        // Assay Params
                        assayParamKeys      = packetDetails[LotDetails.INDEX_ASSAY_PARAM_KEYS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                        // The value list is optional: it falls back to a single space when its
                        // field is missing, so the model does not receive null for it.
                        assayParamVals      = " ";


                        try {
                            assayParamVals  = packetDetails[LotDetails.INDEX_ASSAY_PARAM_VALS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                        } catch (Exception e) {
                            assayParamVals = " ";
                        }

                        // Rate
                        try {
                            // An empty rate or one that fails to parse keeps the -1.0 sentinel,
                            // e.g. "" and "abc" both give -1.0.
                            String rateVal = packetDetails[LotDetails.INDEX_RATE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                            if (!rateVal.isEmpty())
                                rate = Double.parseDouble(rateVal);
                            else
                                rate = -1.0D;
                        } catch (Exception e) {
                            rate = -1.0D;
                        }


                        // Gross amount is rate times qty, rounded half-up to two decimals, with
                        // the -1.0 sentinel counted as zero. E.g. rate 10.125 and qty 1 give
                        // 10.13, and an unparsable qty leaves the zero assigned just before.
                        try {
                            double _rate = 0.0D;
                            grossAmt = new BigDecimal(0);
                            if (rate == -1.0D)
                                _rate = 0.0D;
                            else
                                _rate = rate;

                            // BigDecimal.valueOf goes through the double's shortest decimal
                            // string, so 10.125 multiplies as exactly 10.125 rather than as its
                            // binary approximation.
                            grossAmt = BigDecimal.valueOf(_rate).multiply(BigDecimal.valueOf(Double.parseDouble(qty)));
                            grossAmt = grossAmt.setScale(2, BigDecimal.ROUND_HALF_UP);
                        } catch (Exception exception) {
                        }

                        // Each field read from here on is guarded on its own, so a packet that
                        // ends right after the mandatory fields still yields a lot, with nulls or
                        // empty strings for the missing fields.
                        try {
                            caId           = packetDetails[LotDetails.INDEX_CA_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                        } catch (Exception e) {
                        }

                        try {
                            farmerName           = packetDetails[LotDetails.INDEX_F_NAME].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                        } catch (Exception e) {
                        }

                        try {
                            village           = packetDetails[LotDetails.INDEX_VILLAGE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                        } catch (Exception e) {
                        }

                        try {
                            gateEntryNumber           = packetDetails[LotDetails.INDEX_GATE_ENTRY].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                        } catch (Exception e) {
                        }

                        try {
                            sixR           = packetDetails[LotDetails.INDEX_SIX_R].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                        } catch (Exception e) {
                        }

                        try {
                            inType           = packetDetails[LotDetails.INDEX_INTYPE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                        } catch (Exception e) {
                        }

                        try {
                            inNo           = packetDetails[LotDetails.INDEX_INNO].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                        } catch (Exception e) {
                        }

                        try {
                            inA           = packetDetails[LotDetails.INDEX_INA].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                        } catch (Exception e) {
                        }

                        try {
                            remarks           = packetDetails[LotDetails.INDEX_REMARK].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                        } catch (Exception e) {
                        }
                        // fid, isDuplicate, seasonId and variety are reset to empty before their
                        // reads, so a missing field reaches the model as an empty string, not
                        // null.
                        fid = "";
                        try {
                            fid           = packetDetails[LotDetails.INDEX_FID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                        } catch (Exception e) {
                        }

                        isDuplicate = "";
                        try {
                            isDuplicate    = packetDetails[LotDetails.INDEX_ISDUPLICATE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();

                            // Normalises the flag to "1" or "0". An empty value counts as "1", a
                            // value that Utils.convStringToBoolean rejects becomes "0", and
                            // anything else becomes "1". If the field is missing altogether, the
                            // flag stays empty.
                            if (TextUtils.isEmpty(isDuplicate)) {
                                isDuplicate     = "1";
                            }
                            else if (!Utils.convStringToBoolean(isDuplicate)) {
                                isDuplicate     = "0";
                            }
                            else
                                isDuplicate     = "1";

                        } catch (Exception e) {
                        }

                        seasonId = "";
                        try {
                            seasonId = packetDetails[LotDetails.INDEX_SEASON_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                        } catch (Exception e) {
                        }

                        variety = "";
                        try {
                            variety = packetDetails[LotDetails.INDEX_VARIETY_CODE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                        } catch (Exception e) {
                        }

                        // A failure while building the model drops only this lot, and nothing is
                        // logged.
                        try {
                            ModelDuplicateLot model = new ModelDuplicateLot(lotId, farmerIdProofType, farmerIdProofNumber, commodity,
                                    nob, pt, qty, billNo, farmerName, createdDate, syncedDate, lotStatus,
                                    assayParamKeys, assayParamVals, rate, grossAmt, isDuplicate, fid);


                            model.setTransCode(transCode);
                            model.setIsHashed(true);
                            // Season and variety go through setters because the constructor call
                            // above does not pass them.
                            model.setSeasonId(seasonId);
                            model.setVariety(variety);

                            listLots.add(model);
                        } catch (Exception e) {
                        }

                    } catch (Exception ex) {
                        continue;
                    }

                }
                else if (Utils.isErrorTC(transCode)) {
                    // tCode is parsed from the same field as transCode, so it always equals it.
                    int tCode     = Integer.parseInt(packetDetails[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                    String errorMsg = packetDetails[INDEX_USER_NOT_LOGGED_IN_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                    ModelDuplicateLot model = new ModelDuplicateLot();
                    model.setTransCode(tCode);
                    model.setErrorMsg(errorMsg);
                    listLots.add(model);
                }
                else {
                    int tCode     = Integer.parseInt(packetDetails[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                    String errorMsg = packetDetails[INDEX_USER_NOT_LOGGED_IN_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                    ModelDuplicateLot model = new ModelDuplicateLot();
                    model.setTransCode(tCode);
                    model.setErrorMsg(errorMsg);
                    listLots.add(model);
                }


            }

            return listLots;
        } catch (Exception exc) {
            // Reached when a packet lacks a field its branch needs or its code is not numeric. The
            // error entry is appended after any lots already decoded, so a failed parse can still
            // return lots ahead of it.
            ModelDuplicateLot model = new ModelDuplicateLot();
            model.setTransCode(Constants.ErrorCode.INCORRECT_RESPONSE);
            model.setErrorMsg("Incorrect Response. Please try again.");
            listLots.add(model);

            // The response is passed through Utils.encodePackets before it is logged, followed by
            // the exception.
            Logger.log(Utils.encodePackets(response));
            Logger.log(exc);
            return listLots;
        }
    }
}
