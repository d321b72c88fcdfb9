package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelAssayingRejectionDetails;
import com.fenvivio.ump.pc.models.ModelBankDetails;
import com.fenvivio.ump.pc.models.ModelDOFromPCHolder;
import com.fenvivio.ump.pc.models.ModelDispatchAssaying;
import com.fenvivio.ump.pc.models.ModelDispatchLot;
import com.fenvivio.ump.pc.models.ModelDispatchTransactions;
import com.fenvivio.ump.pc.models.ModelFarmerLandYieldLimit;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLot;
import com.fenvivio.ump.pc.models.ModelLotRejectionDetails;
import com.fenvivio.ump.pc.models.ModelLotwiseDispatchSummary;
import com.fenvivio.ump.pc.models.ModelNewLot;
import com.fenvivio.ump.pc.models.ModelRejectLot;
import com.fenvivio.ump.pc.models.ModelRejectionDetails;
import com.fenvivio.ump.pc.models.ModelRequestOrders;
import com.fenvivio.ump.pc.models.ModelTransactionsMasterData;
import com.fenvivio.ump.pc.models.ModelViewInventory;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Decodes the reply to the transactions download (TC 9022, DownloadTransactionsTask): the
 * centre's transactions kept by the server, from which DatabaseUtils.insertOrUpdateTransMasterData
 * rebuilds the local tables.
 *
 * <p>Framing as in every reply: records separated by '÷', the message ended by '°', each record a
 * list of KEYµVALUE fields separated by 'ß', read by position (the keys below are what the server
 * sends; the decoder does not check them). Every value must be non-empty: send " " for "nothing"
 * (it decodes as ""). Flags are Y/N. Dates are sent as the app stores them
 * (yyyy-MM-dd HH:mm:ss). Hashed ID numbers (DNO/IDNO) are sent as the app hashed them.
 *
 * <p>Error: one record {@code TCµ<code>ßSTATUSµ<message>}; the code becomes the transaction code
 * and the message the failure status.
 *
 * <p>Success: any number of records, each {@code 0 TCµ9022, 1 NOPµ<records>, 2 SEQµ<n>,
 * 3 RTYPEµ<type>} followed by the fields of its type from index 4. A 9022 record with fewer than
 * four fields (e.g. {@code TCµ9022ßSTATUSµNo transactions}) carries no data. A record that cannot
 * be decoded is logged and skipped; any other failure gives transaction code -45632. Every list of
 * the result is set, empty when no record of its type came. Record types and fields from index 4:
 * <pre>
 * CRO   release orders (RODetails): 4 RID request no, 5 RONO, 6 PC centre, 7 INID, 8 COMM, 9 SNID season,
 *       10 REQQTY requested qty, 11 ROQTY approved qty, 12 APPR approved flag, 13 STATUS,
 *       14 DESTTYPE destination type, 15 MILLID, 16 MILLNAME, 17 WHCODE, 18 WHNAME, 19 AGENCY,
 *       20 CDATE, 21 MDATE
 * LT    lots (LOT_MASTER): 4 LOTID, 5 SNID, 6 COMM, 7 VRTY variety, 8 QTY total qty, 9 NOB bags (int),
 *       10 PT bag type, 11 RATE (number), 12 PRICE (number), 13 FTAC farmer id, 14 FNAME, 15 VLG village,
 *       16 DTYPE ID type, 17 DNO ID number, 18 HASHED flag, 19 BILLNO, 20 MOIST moisture (number),
 *       21 STATUS, 22 CDATE, 23 MDATE, 24 RMK remark, 25 QRFLAG QR status flag, 26 SIXR 6R no,
 *       27 INST instrument type, 28 CHKNO cheque no, 29 CHKAMT cheque amount, 30 GENO gate entry no,
 *       31 CAID commission agent, 32 FNOB farmer's bags, 33 APKEYS assay keys (#-joined),
 *       34 APVALUES assay values (#-joined)
 * RLT   rejected lots: 4..24 as LT, 25 SIXR, 26 INST, 27 CHKNO, 28 CHKAMT, 29 GENO, 30 CAID,
 *       31 APKEYS, 32 APVALUES, 33 REJNOB rejected bags
 * DS    dispatches (DISPATCH_MASTER): 4 DID, 5 DTYPE dispatch type, 6 COMM, 7 SNID, 8 WHCODE, 9 WHNAME,
 *       10 MILLID, 11 MILLNAME, 12 DQTY dispatched qty (number), 13 NOB dispatched bags (int),
 *       14 NETQTY (number), 15 PT bag type, 16 VNO vehicle no, 17 DCNO delivery challan no,
 *       18 TSNO truck sheet no, 19 DONO, 20 DFROM dispatch from, 21 DFLAG dispatch flag, 22 AGENCY,
 *       23 STATUS, 24 ACCMOIST accepted moisture (number), 25 REJQTY rejected qty, 26 ACCRMK accepted
 *       remark, 27 REJTYPE rejection type, 28 MDATE
 * FR    farmers (FarmerRegistration), FRP pending farmers (FarmerPendingDetails): 4 FTAC farmer id,
 *       5 FNAME, 6 FATHER, 7 GENDER, 8 DOB, 9 AGE (int), 10 MOB, 11 IDTYPE, 12 IDNO, 13 HASHED flag,
 *       14 ENCDNO encrypted doc no, 15 STATE code, 16 STATENAME, 17 DIST code, 18 DISTNAME, 19 TAL,
 *       20 VLG, 21 PIN, 22 ADDR, 23 CATCODE, 24 CATNAME, 25 LAND total land (number), 26 MKT,
 *       27 RATION, 28 PAN, 29 PHOTO photo file name, 30 CMODE creation mode, 31 MANUAL flag,
 *       32 CDATE, 33 MDATE
 * FRB   bank details (FarmerBankDetails), FRBP pending (BankPendingDetails): 4 FTAC, 5 IDTYPE, 6 IDNO,
 *       7 HASHED flag, 8 ACCNAME, 9 ACCNO, 10 IFSC, 11 BANK bank name, 12 BRANCH, 13 IFSCVALID flag,
 *       14 CDATE, 15 MDATE
 * FRL   lands (FarmerLandDetails), FRLP pending (LandPendingDetails): 4 FTAC, 5 IDTYPE, 6 IDNO,
 *       7 HASHED flag, 8 SNID, 9 COMM, 10 VRTY, 11 LSNO land serial no (int), 12 SURVEY, 13 KHATA,
 *       14 AREA (number), 15 UOM, 16 LTYPE land type, 17 STATE, 18 DIST, 19 TAL, 20 OWNER owner name,
 *       21 OWNDTYPE, 22 OWNDNO, 23 OWNCONTACT, 24 FOREST flag, 25 FSRNO, 26 FFILE, 27 FPLOT,
 *       28 ECROP flag, 29 ECROPN e-crop normal land flag, 30 IMGREQ image mandatory flag, 31 CDATE,
 *       32 MDATE
 * LYL   land yield limits (FarmerLandYieldDetails), LPDTL pending (FarmerPendingLandYieldDetails):
 *       4 FTAC, 5 IDTYPE, 6 IDNO, 7 HASHED flag, 8 COMM, 9 SNID, 10 YLIMIT (number), 11 YSTATUS,
 *       12 CDATE, 13 MDATE
 * INV   inventory (ViewInventory): 4 INID, 5 PC, 6 COMM, 7 QTY (number), 8 SNID, 9 STATUS, 10 CDATE,
 *       11 MDATE
 * DSG   bag receipts (DispatchFromWH): 4 DID, 5 RONO, 6 INID, 7 MKT, 8 WHCODE, 9 COMM, 10 VNO,
 *       11 DLQTY delivery qty (number), 12 DNOB dispatched bags (int), 13 DQTY dispatched qty (number),
 *       14 ANOB actual bags (int), 15 AQTY actual qty (number), 16 MOIST (number), 17 STATUS,
 *       18 REJTYPE rejection type code, 19 RMK, 20 APKEYS, 21 APVALUES, 22 MDDATE, 23 CDATE
 * DRD   receipt rejections (RejectionDetails): 4 DID, 5 LOTID, 6 SEQNO, 7 QTY, 8 NOB, 9 REJTYPE,
 *       10 RMK, 11 STATUS, 12 CDATE, 13 MDATE
 * DARD  assaying rejections (AssayingRejectionDetails): 4 ARID, 5 DID, 6 LOTID, 7 QTY, 8 NOB,
 *       9 REJTYPE, 10 RMK, 11 STATUS, 12 CDATE, 13 MDATE
 * LRD   lot rejections (LotRejectionDetails): 4 LOTID, 5 SNID, 6 FTAC, 7 FNAME, 8 IDTYPE, 9 IDNO,
 *       10 HASHED flag, 11 COMM, 12 VRTY, 13 PT, 14 NOB (int), 15 REJNOB rejected bags (int),
 *       16 REJQTY, 17 RJDATE rejection date, 18 RMK, 19 STATUS, 20 APKEYS, 21 APVALUES, 22 CDATE,
 *       23 MDATE
 * DSA   dispatch assayings: 4 DID, 5 DEST destination code, 6 ASSAYER, 7 APKEYS, 8 APVALUES,
 *       9 STATUS, 10 CDATE, 11 MDATE
 * LWD   lot-wise dispatches (LOTWISE_DISPATCH_MASTER): 4 DID, 5 LOTID, 6 SNID, 7 COMM, 8 PT, 9 MKT,
 *       10 STATE, 11 DTO dispatched to, 12 NOB, 13 QTY, 14 STATUS, 15 SYNCDATE
 * CLT   lots for lot-wise dispatch (LotsForLotwiseDispatch): 4 LOTID, 5 SNID, 6 COMM, 7 MKT, 8 STATE,
 *       9 LOTQTY, 10 AVAILQTY, 11 NOB, 12 PRICE, 13 FTAC, 14 FNAME, 15 BILLNO, 16 SYNCDATE
 * LDS   lot-wise dispatch summaries (LOTWISE_DISPATCH_SUMMARY): 4 LOTID, 5 TXNID tracking txn id,
 *       6 STATE, 7 MKT, 8 COMM, 9 SNID, 10 CUMLOTQTY, 11 AVAILQTY, 12 RELQTY released qty,
 *       13 CUMREVQTY, 14 CUMDISQTY, 15 CUMBAG, 16 CUMDISBAG, 17 CBY created by, 18 MBY modified by,
 *       19 CDATE, 20 MDATE
 * NLT   new lots (NewLotCollectionDetails): 4 LOTREFNO, 5 LOTID, 6 STATE, 7 MKT, 8 COMM, 9 SNID,
 *       10 FTAC, 11 FNAME, 12 DTYPE, 13 DNO, 14 PT, 15 AQTY approx qty, 16 ANOB approx bags,
 *       17 VT vehicle type, 18 VNO, 19 STATUS, 20 RMK, 21 CBY, 22 CDATE, 23 MBY, 24 MDATE,
 *       25 LASST assaying status, 26 LASBY, 27 LASDT, 28 LASRM, 29 APKEYS, 30 APVALUES,
 *       31 LAAST approval status, 32 LAABY, 33 LAADT, 34 LAARM, 35 WST weighing status, 36 WBY,
 *       37 WDT, 38 ACTQTY actual qty, 39 NOB actual bags, 40 FNOB farmer's bags, 41 BILLNO,
 *       42 PRICE, 43 TRADEVAL trade value, 44 REJQTY, 45 REJNOB
 * </pre>
 * Farmers, bank details, lands and yield limits from the server are marked synced; those of the
 * pending types are also marked pending.
 */
public class DownloadTxnDataDecoder {

    private static final int INDEX_TC = 0;
    private static final int INDEX_STATUS = 1;
    private static final int INDEX_OBJECT_VALUE = 1;
    private static final int INDEX_RTYPE = 3;

    public static ModelTransactionsMasterData decode(Context context, String response) throws Exception {
        ModelTransactionsMasterData masterData = new ModelTransactionsMasterData();
        ArrayList<ModelRequestOrders> requestOrders = new ArrayList<>();
        ArrayList<ModelLot> lots = new ArrayList<>();
        ArrayList<ModelRejectLot> rejectedLots = new ArrayList<>();
        ArrayList<ModelDispatchTransactions> dispatches = new ArrayList<>();
        ArrayList<ModelFarmerRegistration> farmers = new ArrayList<>();
        ArrayList<ModelFarmerRegistration> pendingFarmers = new ArrayList<>();
        ArrayList<ModelBankDetails> banks = new ArrayList<>();
        ArrayList<ModelBankDetails> pendingBanks = new ArrayList<>();
        ArrayList<ModelLandDetails> lands = new ArrayList<>();
        ArrayList<ModelLandDetails> pendingLands = new ArrayList<>();
        ArrayList<ModelFarmerLandYieldLimit> yields = new ArrayList<>();
        ArrayList<ModelFarmerLandYieldLimit> pendingYields = new ArrayList<>();
        ArrayList<ModelViewInventory> inventories = new ArrayList<>();
        ArrayList<ModelDOFromPCHolder> receipts = new ArrayList<>();
        ArrayList<ModelRejectionDetails> rejections = new ArrayList<>();
        ArrayList<ModelAssayingRejectionDetails> assayingRejections = new ArrayList<>();
        ArrayList<ModelLotRejectionDetails> lotRejections = new ArrayList<>();
        ArrayList<ModelDispatchAssaying> dispatchAssayings = new ArrayList<>();
        ArrayList<ModelDispatchLot> lotwiseDispatches = new ArrayList<>();
        ArrayList<ModelDispatchLot> lotsForLotwiseDispatch = new ArrayList<>();
        ArrayList<ModelLotwiseDispatchSummary> summaries = new ArrayList<>();
        ArrayList<ModelNewLot> newLots = new ArrayList<>();

        try {
            String[] records = response.split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END)[0]
                    .split("\\" + Constants.TcpHandler.MAIN_PACKET_END);

            for (int k = 0; k < records.length; k++) {
                String[] f = records[k].split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
                int transCode = Integer.parseInt(f[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim());

                if (transCode != 9022) {
                    // An error or any other code replaces the result; its message is the failure status.
                    masterData = new ModelTransactionsMasterData();
                    masterData.setTransCode(transCode);
                    masterData.setFailureStatus(f[INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                    continue;
                }
                masterData.setTransCode(transCode);
                if (f.length <= INDEX_RTYPE) {
                    continue;
                }

                String rType = value(f, INDEX_RTYPE);
                try {
                    if (rType.equals("CRO")) {
                        requestOrders.add(decodeRequestOrder(f));
                    } else if (rType.equals("LT")) {
                        lots.add(decodeLot(f));
                    } else if (rType.equals("RLT")) {
                        rejectedLots.add(decodeRejectedLot(f));
                    } else if (rType.equals("DS")) {
                        dispatches.add(decodeDispatch(f));
                    } else if (rType.equals("FR")) {
                        farmers.add(decodeFarmer(f, false));
                    } else if (rType.equals("FRP")) {
                        pendingFarmers.add(decodeFarmer(f, true));
                    } else if (rType.equals("FRB")) {
                        banks.add(decodeBank(f, false));
                    } else if (rType.equals("FRBP")) {
                        pendingBanks.add(decodeBank(f, true));
                    } else if (rType.equals("FRL")) {
                        lands.add(decodeLand(f, false));
                    } else if (rType.equals("FRLP")) {
                        pendingLands.add(decodeLand(f, true));
                    } else if (rType.equals("LYL")) {
                        yields.add(decodeYield(f));
                    } else if (rType.equals("LPDTL")) {
                        pendingYields.add(decodeYield(f));
                    } else if (rType.equals("INV")) {
                        inventories.add(new ModelViewInventory(value(f, 4), value(f, 5), value(f, 6), number(f, 7),
                                value(f, 10), value(f, 11), value(f, 9)).setSeasonId(value(f, 8)));
                    } else if (rType.equals("DSG")) {
                        receipts.add(decodeReceipt(f));
                    } else if (rType.equals("DRD")) {
                        rejections.add(decodeRejection(f));
                    } else if (rType.equals("DARD")) {
                        assayingRejections.add(decodeAssayingRejection(f));
                    } else if (rType.equals("LRD")) {
                        lotRejections.add(decodeLotRejection(f));
                    } else if (rType.equals("DSA")) {
                        dispatchAssayings.add(decodeDispatchAssaying(f));
                    } else if (rType.equals("LWD")) {
                        lotwiseDispatches.add(decodeLotwiseDispatch(f));
                    } else if (rType.equals("CLT")) {
                        lotsForLotwiseDispatch.add(decodeLotForLotwiseDispatch(f));
                    } else if (rType.equals("LDS")) {
                        summaries.add(decodeSummary(f));
                    } else if (rType.equals("NLT")) {
                        newLots.add(decodeNewLot(f));
                    }
                } catch (Exception e) {
                    Logger.log("DownloadTxnDataDecoder: skipped " + rType + " record " + k + ": " + e + " " + Utils.encodePackets(records[k]));
                }
            }

            masterData.setRequestOrdersList(requestOrders);
            masterData.setLotsList(lots);
            masterData.setRejectedLotsList(rejectedLots);
            masterData.setDispatchList(dispatches);
            masterData.setFarmersRegList(farmers);
            masterData.setFarmerPendingList(pendingFarmers);
            masterData.setFarmersBankList(banks);
            masterData.setBankPendingList(pendingBanks);
            masterData.setFarmersLandList(lands);
            masterData.setLandPendingList(pendingLands);
            masterData.setLandYieldList(yields);
            masterData.setLandYieldPendingList(pendingYields);
            masterData.setInventoriesList(inventories);
            masterData.setReceiptList(receipts);
            masterData.setRejectionList(rejections);
            masterData.setDispatchAssayingRejectionList(assayingRejections);
            masterData.setLotrejectionList(lotRejections);
            masterData.setDispatchAssayList(dispatchAssayings);
            masterData.setDispatchLotList(lotwiseDispatches);
            masterData.setLotsForlotWiseDispatchList(lotsForLotwiseDispatch);
            masterData.setModelLotwiseDispatchSummariesList(summaries);
            masterData.setNewLotsList(newLots);
        } catch (Exception e) {
            Logger.log(Utils.encodePackets(response));
            Logger.log(e);
            masterData = new ModelTransactionsMasterData();
            masterData.setTransCode(Constants.ErrorCode.INCORRECT_RESPONSE);
            masterData.setFailureStatus("Incorrect Response. Please try again.");
        }
        return masterData;
    }

    private static ModelRequestOrders decodeRequestOrder(String[] f) {
        ModelRequestOrders ro = new ModelRequestOrders(value(f, 4), value(f, 15), value(f, 8), value(f, 13),
                value(f, 6), value(f, 7), value(f, 5), value(f, 11), value(f, 10), flag(f, 12), value(f, 16), value(f, 20));
        ro.setSeasonId(value(f, 9));
        ro.setDestinationType(value(f, 14));
        ro.setWarehouseCode(value(f, 17));
        ro.setWarehouseName(value(f, 18));
        ro.setAgency(value(f, 19));
        ro.setModifiedDate(value(f, 21));
        return ro;
    }

    private static ModelLot decodeLot(String[] f) {
        ModelLot lot = new ModelLot();
        lot.setLotId(value(f, 4));
        lot.setSeasonId(value(f, 5));
        lot.setCommodity(value(f, 6));
        lot.setVariety(value(f, 7));
        lot.setTotalQty(value(f, 8));
        lot.setNo_Bags(integer(f, 9));
        lot.setBagType(value(f, 10));
        lot.setRate(number(f, 11));
        lot.setPrice(decimal(f, 12));
        lot.setFarmerId(value(f, 13));
        lot.setFarmerName(value(f, 14));
        lot.setFarmerVillage(value(f, 15));
        lot.setDocType(value(f, 16));
        lot.setDocNo(value(f, 17));
        lot.setIsHashed(flag(f, 18));
        lot.setBillNo(value(f, 19));
        lot.setMoisture(number(f, 20));
        lot.setStatus(value(f, 21));
        lot.setCreateDate(value(f, 22));
        lot.setModifiedDate(value(f, 23));
        lot.setRemark(value(f, 24));
        lot.setQrStatusFlag(value(f, 25));
        lot.setSixRNo(value(f, 26));
        lot.setInstType(value(f, 27));
        lot.setCheckNo(value(f, 28));
        lot.setCheckAmt(value(f, 29));
        lot.setGateEntryNo(value(f, 30));
        lot.setCommissionAgentID(value(f, 31));
        lot.setFarmerNoOfBags(value(f, 32));
        lot.setAssayParamKeys(value(f, 33));
        lot.setAssayParamValues(value(f, 34));
        return lot;
    }

    private static ModelRejectLot decodeRejectedLot(String[] f) {
        ModelRejectLot lot = new ModelRejectLot(value(f, 4), value(f, 16), value(f, 17), value(f, 6), integer(f, 9),
                value(f, 10), value(f, 8), value(f, 19), value(f, 14), value(f, 22), value(f, 23), number(f, 20),
                value(f, 21), value(f, 31), value(f, 32), number(f, 11), decimal(f, 12), value(f, 30),
                value(f, 15), value(f, 25), value(f, 24));
        lot.setSeasonId(value(f, 5));
        lot.setVariety(value(f, 7));
        lot.setFarmerId(value(f, 13));
        lot.setIsHashed(flag(f, 18));
        lot.setInstType(value(f, 26));
        lot.setCheckNo(value(f, 27));
        lot.setCheckAmt(value(f, 28));
        lot.setGateEntryNo(value(f, 29));
        lot.setREJECTEDBAGS(value(f, 33));
        return lot;
    }

    private static ModelDispatchTransactions decodeDispatch(String[] f) {
        ModelDispatchTransactions dispatch = new ModelDispatchTransactions(value(f, 4), value(f, 5), value(f, 6),
                value(f, 7), value(f, 8), value(f, 10), number(f, 12), value(f, 16), integer(f, 13), number(f, 14),
                value(f, 15), value(f, 17), value(f, 23), value(f, 28));
        dispatch.setWarehouseName(value(f, 9));
        dispatch.setMiller_Name(value(f, 11));
        dispatch.setTrucksheetNo(value(f, 18));
        dispatch.setDO_NO(value(f, 19));
        dispatch.setDispatchFrom(value(f, 20));
        dispatch.setDispatchFlag(value(f, 21));
        dispatch.setAgency(value(f, 22));
        dispatch.setAccepted_Moisture(number(f, 24));
        dispatch.setRejected_Qty(value(f, 25));
        dispatch.setAccepted_Remark(value(f, 26));
        dispatch.setRejectionType(value(f, 27));
        return dispatch;
    }

    private static ModelFarmerRegistration decodeFarmer(String[] f, boolean pending) {
        ModelFarmerRegistration farmer = new ModelFarmerRegistration();
        farmer.setFarmerTacId(value(f, 4));
        farmer.setFirstName(value(f, 5));
        farmer.setFatherName(value(f, 6));
        farmer.setGender(value(f, 7));
        farmer.setDateofbirth(value(f, 8));
        farmer.setAge(integer(f, 9));
        farmer.setMobileNumber(value(f, 10));
        farmer.setIdProofType(value(f, 11));
        farmer.setIdProofNumber(value(f, 12));
        farmer.setIsHashed(flag(f, 13));
        farmer.setEncryptedDocNo(value(f, 14));
        farmer.setState(value(f, 15));
        farmer.setStateName(value(f, 16));
        farmer.setDistrict(value(f, 17));
        farmer.setDistrictName(value(f, 18));
        farmer.setTaluka(value(f, 19));
        farmer.setVillage(value(f, 20));
        farmer.setPincode(value(f, 21));
        farmer.setAddress(value(f, 22));
        farmer.setCategoryCode(value(f, 23));
        farmer.setCategoryName(value(f, 24));
        farmer.setTotalLand(number(f, 25));
        farmer.setMarket(value(f, 26));
        farmer.setRationno(value(f, 27));
        farmer.setPanno(value(f, 28));
        farmer.setImagePathName(value(f, 29));
        farmer.setCreationMode(value(f, 30));
        farmer.setManual(flag(f, 31));
        farmer.setCreatedDate(value(f, 32));
        farmer.setModifiedDate(value(f, 33));
        farmer.setSynced(true);
        farmer.setPendingStatus(pending);
        return farmer;
    }

    private static ModelBankDetails decodeBank(String[] f, boolean pending) {
        ModelBankDetails bank = new ModelBankDetails();
        bank.setFarmerId(value(f, 4));
        bank.setIDProofType(value(f, 5));
        bank.setIDProofNo(value(f, 6));
        bank.setIsHashed(flag(f, 7));
        bank.setAccName(value(f, 8));
        bank.setAccNo(value(f, 9));
        bank.setIFSCCode(value(f, 10));
        bank.setBankName(value(f, 11));
        bank.setBranchCode(value(f, 12));
        bank.setIsIFSCValid(flag(f, 13));
        bank.setCreatedDate(value(f, 14));
        bank.setModifiedDate(value(f, 15));
        bank.setSynced(true);
        bank.setPendingStatus(pending);
        return bank;
    }

    private static ModelLandDetails decodeLand(String[] f, boolean pending) {
        ModelLandDetails land = new ModelLandDetails();
        land.setFarmerId(value(f, 4));
        land.setiDProofType(value(f, 5));
        land.setIDProofNo(value(f, 6));
        land.setIsHashed(flag(f, 7));
        land.setSeasonId(value(f, 8));
        land.setCommodity(value(f, 9));
        land.setVariety(value(f, 10));
        land.setLandRecordSerialNumber(integer(f, 11));
        land.setSurveyNo(value(f, 12));
        land.setKhatano(value(f, 13));
        land.setArea(number(f, 14));
        land.setUnit(value(f, 15));
        land.setLandType(value(f, 16));
        land.setState(value(f, 17));
        land.setDistrict(value(f, 18));
        land.setTaluka(value(f, 19));
        land.setOwnerName(value(f, 20));
        land.setOwnerDocType(value(f, 21));
        land.setOwnerDocNo(value(f, 22));
        land.setOwnerContact(value(f, 23));
        land.setForestLand(flag(f, 24));
        land.setForestSerialNumber(value(f, 25));
        land.setFileNumber(value(f, 26));
        land.setPlotNumber(value(f, 27));
        land.setE_crop(flag(f, 28));
        land.setE_crop_normal_land(flag(f, 29));
        land.setImageMadnetory(flag(f, 30));
        land.setCreatedDate(value(f, 31));
        land.setModifiedDate(value(f, 32));
        land.setSynced(true);
        land.setPendingStatus(pending);
        return land;
    }

    private static ModelFarmerLandYieldLimit decodeYield(String[] f) {
        ModelFarmerLandYieldLimit yield = new ModelFarmerLandYieldLimit();
        yield.setFarmerTacID(value(f, 4));
        yield.setIdType(value(f, 5));
        yield.setIdNumber(value(f, 6));
        yield.setHashed(flag(f, 7));
        yield.setCommodity(value(f, 8));
        yield.setSeasonId(value(f, 9));
        yield.setYieldLimit(number(f, 10));
        yield.setYieldStatus(value(f, 11));
        yield.setCreatedDate(value(f, 12));
        yield.setModifiedDate(value(f, 13));
        yield.setSynced(true);
        return yield;
    }

    private static ModelDOFromPCHolder decodeReceipt(String[] f) {
        ModelDOFromPCHolder receipt = new ModelDOFromPCHolder(value(f, 4), value(f, 22), value(f, 10), number(f, 11),
                value(f, 17), value(f, 8), value(f, 9), integer(f, 12), number(f, 13), integer(f, 14), number(f, 15),
                value(f, 23));
        receipt.setRoNo(value(f, 5));
        receipt.setInid(value(f, 6));
        receipt.setMarket(value(f, 7));
        receipt.setMoisture(number(f, 16));
        receipt.setRtype(value(f, 18));
        receipt.setRemark(value(f, 19));
        receipt.setAssayParamKeys(value(f, 20));
        receipt.setAssayParamValues(value(f, 21));
        return receipt;
    }

    private static ModelRejectionDetails decodeRejection(String[] f) {
        ModelRejectionDetails rejection = new ModelRejectionDetails(value(f, 4), value(f, 5), value(f, 7), value(f, 8),
                value(f, 9), value(f, 10));
        rejection.setSequenceNo(value(f, 6));
        rejection.setStatus(value(f, 11));
        rejection.setCreatedDate(value(f, 12));
        rejection.setModifieddate(value(f, 13));
        return rejection;
    }

    private static ModelAssayingRejectionDetails decodeAssayingRejection(String[] f) {
        ModelAssayingRejectionDetails rejection = new ModelAssayingRejectionDetails(value(f, 5), value(f, 6),
                value(f, 7), value(f, 8), value(f, 9), value(f, 10));
        rejection.setAssayingRejectionID(value(f, 4));
        rejection.setStatus(value(f, 11));
        rejection.setCreatedDate(value(f, 12));
        rejection.setModifieddate(value(f, 13));
        return rejection;
    }

    private static ModelLotRejectionDetails decodeLotRejection(String[] f) {
        ModelLotRejectionDetails rejection = new ModelLotRejectionDetails();
        rejection.setLotID(value(f, 4));
        rejection.setSeasonId(value(f, 5));
        rejection.setFarmerId(value(f, 6));
        rejection.setFarmerName(value(f, 7));
        rejection.setIdType(value(f, 8));
        rejection.setIdNumber(value(f, 9));
        rejection.setIsHashed(flag(f, 10));
        rejection.setCommodity(value(f, 11));
        rejection.setVariety(value(f, 12));
        rejection.setBagType(value(f, 13));
        rejection.setNo_Bag(integer(f, 14));
        rejection.setRejectedBags(integer(f, 15));
        rejection.setRejectedQty(value(f, 16));
        rejection.setRejectionDate(value(f, 17));
        rejection.setRemark(value(f, 18));
        rejection.setStatus(value(f, 19));
        rejection.setAssayParamKeys(value(f, 20));
        rejection.setAssayParamValues(value(f, 21));
        rejection.setCreatedDate(value(f, 22));
        rejection.setModifieddate(value(f, 23));
        return rejection;
    }

    private static ModelDispatchAssaying decodeDispatchAssaying(String[] f) {
        ModelDispatchAssaying assaying = new ModelDispatchAssaying();
        assaying.setDispatchID(value(f, 4));
        assaying.setDestCode(value(f, 5));
        assaying.setAssayerId(value(f, 6));
        assaying.setAssayKeys(value(f, 7));
        assaying.setAssayValues(value(f, 8));
        assaying.setStatus(value(f, 9));
        assaying.setCreatedDate(value(f, 10));
        assaying.setModifiedDate(value(f, 11));
        return assaying;
    }

    private static ModelDispatchLot decodeLotwiseDispatch(String[] f) {
        ModelDispatchLot lot = new ModelDispatchLot();
        lot.setDispatchId(value(f, 4));
        lot.setLot_no(value(f, 5));
        lot.setSeason_id(value(f, 6));
        lot.setCommodity(value(f, 7));
        lot.setPack_type(value(f, 8));
        lot.setMarket(value(f, 9));
        lot.setStateCode(value(f, 10));
        lot.setDispatch_to(value(f, 11));
        lot.setBags_to_be_dispatch(value(f, 12));
        lot.setQuantity_to_be_dispatch(value(f, 13));
        lot.setStatus(value(f, 14));
        lot.setSyncDate(value(f, 15));
        return lot;
    }

    private static ModelDispatchLot decodeLotForLotwiseDispatch(String[] f) {
        ModelDispatchLot lot = new ModelDispatchLot();
        lot.setLot_no(value(f, 4));
        lot.setSeason_id(value(f, 5));
        lot.setCommodity(value(f, 6));
        lot.setMarket(value(f, 7));
        lot.setStateCode(value(f, 8));
        lot.setLot_quantity(value(f, 9));
        lot.setAvailable_lot_quantity(value(f, 10));
        lot.setLot_no_of_bags(value(f, 11));
        lot.setLotPrice(value(f, 12));
        lot.setFarmerTacId(value(f, 13));
        lot.setFarmerName(value(f, 14));
        lot.setBillNumber(value(f, 15));
        lot.setSyncDate(value(f, 16));
        return lot;
    }

    private static ModelLotwiseDispatchSummary decodeSummary(String[] f) {
        ModelLotwiseDispatchSummary summary = new ModelLotwiseDispatchSummary();
        summary.setLotId(value(f, 4));
        summary.setTrackingTxnId(value(f, 5));
        summary.setStateCode(value(f, 6));
        summary.setMarket(value(f, 7));
        summary.setCommodity(value(f, 8));
        summary.setSeason(value(f, 9));
        summary.setCumulativeLotQuantity(value(f, 10));
        summary.setLotAvailableQuantity(value(f, 11));
        summary.setLotReleasedQuantity(value(f, 12));
        summary.setCumulativeReverseQuantity(value(f, 13));
        summary.setCumulativeDispatchQuantity(value(f, 14));
        summary.setCumulativeBag(value(f, 15));
        summary.setCumulativeDispatchBag(value(f, 16));
        summary.setCreatedBy(value(f, 17));
        summary.setModifiedBy(value(f, 18));
        summary.setCreatedDate(value(f, 19));
        summary.setModifiedDate(value(f, 20));
        return summary;
    }

    private static ModelNewLot decodeNewLot(String[] f) {
        ModelNewLot lot = new ModelNewLot();
        lot.setLotReferenceNumber(value(f, 4));
        lot.setLotId(value(f, 5));
        lot.setStateCode(value(f, 6));
        lot.setMarket(value(f, 7));
        lot.setCommodity(value(f, 8));
        lot.setSeasonId(value(f, 9));
        lot.setFarmerId(value(f, 10));
        lot.setFarmerName(value(f, 11));
        lot.setDocType(value(f, 12));
        lot.setDocNumber(value(f, 13));
        lot.setLotPackType(value(f, 14));
        lot.setLotApproxQuantity(value(f, 15));
        lot.setLotApproxNob(value(f, 16));
        lot.setVehicleType(value(f, 17));
        lot.setVehicleNumber(value(f, 18));
        lot.setLotStatus(value(f, 19));
        lot.setLotRemarks(value(f, 20));
        lot.setLotCreatedBy(value(f, 21));
        lot.setLotCreatedDate(value(f, 22));
        lot.setLotModifiedBy(value(f, 23));
        lot.setLotModifiedDate(value(f, 24));
        lot.setLotAssayingStatus(value(f, 25));
        lot.setLotAssayingCreatedBy(value(f, 26));
        lot.setLotAssayingCreatedDate(value(f, 27));
        lot.setLotAssayingRemarks(value(f, 28));
        lot.setAssayingKeys(value(f, 29));
        lot.setAssayingValues(value(f, 30));
        lot.setLotAssayingApprovalStatus(value(f, 31));
        lot.setLotAssayingApprovalCreatedBy(value(f, 32));
        lot.setLotAssayingApprovalCreatedDate(value(f, 33));
        lot.setLotAssayingApprovalCreatedRemarks(value(f, 34));
        lot.setLotWeighingStatus(value(f, 35));
        lot.setLotWeighingCreatedBy(value(f, 36));
        lot.setLotWeighingCreatedDate(value(f, 37));
        lot.setLotActualQty(value(f, 38));
        lot.setLotNOB(value(f, 39));
        lot.setFarmerNoOfBags(value(f, 40));
        lot.setLotBillNo(value(f, 41));
        lot.setLotPrice(value(f, 42));
        lot.setLotTradeValue(value(f, 43));
        lot.setLotRejectedQty(value(f, 44));
        lot.setLotRejNOB(value(f, 45));
        return lot;
    }

    /**
     * The value of field index, trimmed, so " " (nothing) gives "". A missing field throws.
     */
    private static String value(String[] fields, int index) {
        return fields[index].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
    }

    /**
     * A number field; blank counts as 0.
     */
    private static double number(String[] fields, int index) {
        String value = value(fields, index);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    private static BigDecimal decimal(String[] fields, int index) {
        String value = value(fields, index);
        return value.isEmpty() ? BigDecimal.ZERO : new BigDecimal(value);
    }

    private static int integer(String[] fields, int index) {
        String value = value(fields, index);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static boolean flag(String[] fields, int index) {
        return Utils.convStringToBoolean(value(fields, index));
    }
}
