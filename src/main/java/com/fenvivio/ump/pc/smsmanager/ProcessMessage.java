/*
 * Applies incoming SMS message bodies to the local database and preferences. processATCharMessage
 * turns every '@' into an apostrophe, reads the first field as a transaction code, and hands the
 * body to the decoder for that code. Many branches then check the status the message implies
 * against the status already stored for the lot or dispatch through Utils.isSMSStatusPriorityHigh.
 * They write the change only when that check passes, and otherwise log "SMS ignored". Several
 * branches also refresh the view-inventory row for a commodity with a quantity taken from the
 * message, and exceptions inside each branch's try blocks are logged, not rethrown.
 */
package com.fenvivio.ump.pc.smsmanager;

import android.content.Context;

import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelDOFromPCHolder;
import com.fenvivio.ump.pc.models.ModelDeliveryOrderHolder;
import com.fenvivio.ump.pc.models.ModelLotCollectionResponse;
import com.fenvivio.ump.pc.models.ModelLotModificationStatus;
import com.fenvivio.ump.pc.models.ModelRegistration;
import com.fenvivio.ump.pc.models.ModelViewInventory;
import com.fenvivio.ump.pc.parser.smsdecoder.AcceptBagReceiptSMSDecoder;
import com.fenvivio.ump.pc.parser.smsdecoder.DOIntemationSMSDecoder;
import com.fenvivio.ump.pc.parser.smsdecoder.DispatchConfirmationDecoder;
import com.fenvivio.ump.pc.parser.smsdecoder.DispatchEntryDecoder;
import com.fenvivio.ump.pc.parser.smsdecoder.FarmRegBankDetResponseSMSDecoder;
import com.fenvivio.ump.pc.parser.smsdecoder.FarmRegResponseSMSDecoder;
import com.fenvivio.ump.pc.parser.smsdecoder.LotCollectionAssayingSMSDecoder;
import com.fenvivio.ump.pc.parser.smsdecoder.LotCollectionSMSDecoder;
import com.fenvivio.ump.pc.parser.smsdecoder.LotModificationStatusSMSDecoder;
import com.fenvivio.ump.pc.parser.smsdecoder.LotProcessStatusSMSDecoder;
import com.fenvivio.ump.pc.parser.smsdecoder.ReadyToLoadSMSDecoder;
import com.fenvivio.ump.pc.parser.smsdecoder.RegistrationSMSDecoder;
import com.fenvivio.ump.pc.parser.smsdecoder.RejectBagReceiptSMSDecoder;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.text.ParseException;

/**
 * Holds only static methods and keeps no state between calls, so each message is handled using
 * just the database and the preferences.
 */
public class ProcessMessage {
    public static void process(Context mContext, String messageBody, String messageDate) {
    }

    /**
     * Only the delivery-order and dispatch-confirmation branches use messageDate. A transaction
     * code that matches no branch leaves everything unchanged.
     */
    public static void processATCharMessage(Context mContext, String messageBody, String messageDate) {
        // The '@' replacement happens before the split and before any decoder runs, so every later
        // step sees the replaced text.
        messageBody = messageBody.replaceAll("@", "'");
        // Preferences supply the field separator here and the instance and center IDs for every
        // inventory row built below.
        AppPreferences preferences = new AppPreferences(mContext);
        // transCode keeps -1 when the first field is not an integer, and none of the literal codes
        // tested below is -1.
        int transCode = -1;

        try {
            // String.split treats the separator as a regular expression. For example, with '#' as
            // the separator, a body "9003#L12#..." gives transCode 9003. A body with no separator
            // is returned whole as element 0, so it parses only if the entire body is a number.
            transCode = Integer.parseInt(messageBody.split(preferences.getSMSSeperator())[0]);
        } catch (Exception ex) {
            Logger.log(ex);
        }

        if (transCode == 9050) { // SMM Delivery Order Intimation SMS
            String message = "" + messageBody;
            // The decoder call sits outside any try block, so an exception it throws leaves this
            // method. A null holder is simply skipped.
            ModelDeliveryOrderHolder holder = DOIntemationSMSDecoder.decode(mContext, message);

            if (holder != null) {
                try {
                    // The stored status is passed as null here, so no database value is consulted.
                    // When the check passes, messageDate becomes the modified date on the decoded
                    // holder.
                    if (Utils.isSMSStatusPriorityHigh(holder.getStatus(), null))
                        holder.setModifiedDate(messageDate);
                    else
                        Logger.log("SMS ignored "+message);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }

        } else if (transCode == 9003 || transCode == Constants.ErrorCode.LOT_REF_ALREADY_REGISTERED) { // SMM Instant Report SMS
            String message = "" + messageBody;

            try {
                // The decoded holder carries its own transaction code, and that code picks between
                // the 9003 path and the already-registered path. A code matching neither leaves
                // the database untouched.
                ModelLotCollectionResponse holder = LotCollectionSMSDecoder.decodeResponse(mContext, message);

                if (holder != null) {
                    if (holder.getTransCode() == 9003) {
                        // The fixed target status ASSAYING PENDING is compared with the status
                        // stored for this lot. The write happens only when isSMSStatusPriorityHigh
                        // accepts it; otherwise the message is only logged.
                        if(Utils.isSMSStatusPriorityHigh("ASSAYING PENDING", DatabaseUtils.getLotStatus(mContext, holder.getLotID()))) {
                            // A rate of exactly -1 selects the status-only update, keyed by lot,
                            // farmer and season. Any other rate, such as 2150.0, is written
                            // together with the status through UpdateLotPrice, which takes no
                            // farmer or season.
                            if (holder.getRate() == (-1))
                                DatabaseUtils.UpdateGateEntryStatus(mContext, "ASSAYING PENDING", holder.getLotID(), holder.getFarmerId(), holder.getSeasonId());
                            else
                                DatabaseUtils.UpdateLotPrice(mContext, "ASSAYING PENDING", holder.getLotID(), holder.getRate());

                            // Inventory is refreshed after the status write, using the quantity
                            // from the message and today's date for both dates. If the commodity
                            // lookup yields null, the exception is caught by the outer handler,
                            // and the status update above is kept.
                            ModelViewInventory viewInventory = new ModelViewInventory(preferences.getInstanceID(), preferences.getCenterID(), DatabaseUtils.getLotCOmmodity(mContext, holder.getLotID()).getCommodity(), holder.getInventoryQty(), Utils.getSQLiteDate(Utils.getDate()), Utils.getSQLiteDate(Utils.getDate()), null);
                            viewInventory.setSeasonId("");
                            DatabaseUtils.insertOrUpdateViewInventoryCommodity(mContext, viewInventory);
                        }else
                        {
                            Logger.log("SMS ignored "+message);
                        }
                    } else if (holder.getTransCode() == Constants.ErrorCode.LOT_REF_ALREADY_REGISTERED) {
                        // On the already-registered path the target status comes from the message
                        // itself rather than a fixed value. It is applied with farmer and season
                        // only when it outranks the stored status, and no inventory refresh
                        // follows.
                        String currentStatus = DatabaseUtils.getLotStatus(mContext, holder.getLotID());

                        if(Utils.isSMSStatusPriorityHigh(holder.getLotStatus(), currentStatus)){
                            DatabaseUtils.UpdateGateEntryStatus(mContext, holder.getLotStatus(), holder.getLotID(), holder.getFarmerId(), holder.getSeasonId());
                        }
                        else{
                            Logger.log("SMS ignored "+message);
                        }
                    }

                }
            } catch (ParseException e) {
                Logger.log(e);;
            } catch (Exception e) {
                Logger.log(e);
            }
        } else if (transCode == 9027 || transCode == Constants.ErrorCode.LOT_ASSAYING_ALREADY_REGISTERED) { // SMM Sample Collection SMS
            String message = "" + messageBody;

            try {
                // This branch has the same shape as the 9003 branch but uses the assaying decoder.
                // On success it sets the fixed status PENDING, with no rate choice, and then
                // refreshes inventory.
                ModelLotCollectionResponse holder = LotCollectionAssayingSMSDecoder.decodeResponse(mContext, message);

                if (holder != null) {
                    if (holder.getTransCode() == 9027) {
                        String currentStatus = DatabaseUtils.getLotStatus(mContext, holder.getLotID());

                        if(Utils.isSMSStatusPriorityHigh("PENDING", currentStatus)){
                            DatabaseUtils.UpdateGateEntryStatus(mContext, "PENDING", holder.getLotID(), holder.getFarmerId(), holder.getSeasonId());
                            ModelViewInventory viewInventory = new ModelViewInventory(preferences.getInstanceID(), preferences.getCenterID(), DatabaseUtils.getLotCOmmodity(mContext, holder.getLotID()).getCommodity(), holder.getInventoryQty(), Utils.getSQLiteDate(Utils.getDate()), Utils.getSQLiteDate(Utils.getDate()), null);
                            viewInventory.setSeasonId("");
                            DatabaseUtils.insertOrUpdateViewInventoryCommodity(mContext, viewInventory);
                        }
                        else{
                            Logger.log("SMS ignored "+message);
                        }
                    } else if (holder.getTransCode() == Constants.ErrorCode.LOT_ASSAYING_ALREADY_REGISTERED) {
                        String currentStatus = DatabaseUtils.getLotStatus(mContext, holder.getLotID());

                        // As with the lot-reference path, the status reported in the message is
                        // applied only if it outranks the stored one.
                        if(Utils.isSMSStatusPriorityHigh(holder.getLotStatus(), currentStatus)){
                            DatabaseUtils.UpdateGateEntryStatus(mContext, holder.getLotStatus(), holder.getLotID(), holder.getFarmerId(), holder.getSeasonId());
                        }
                        else{
                            Logger.log("SMS ignored "+message);
                        }
                    }

                }
            } catch (ParseException e) {
                Logger.log(e);;
            } catch (Exception e) {
                Logger.log(e);
            }
        } else if (transCode == 10001) { // SMM Registration SMS
            String message = "" + messageBody;

            try {
                ModelRegistration registration = RegistrationSMSDecoder.decodeResponse(mContext, message);

                // The registration is applied only when the decoded model's own code is also
                // 10001. Otherwise the message is dropped without a log line.
                if (registration != null && registration.getTC() == 10001) {
                    DatabaseUtils.updateUserRegistrationFromSMS(mContext, registration);

                    // Center and instance IDs are copied from the message only while no center ID
                    // is stored yet, so a later registration SMS does not replace them.
                    if (preferences.getCenterID().isEmpty() || preferences.getCenterID().equalsIgnoreCase("")) {
                        preferences.setCenterID(registration.getProcCenter());
                        preferences.setInstanceID(registration.getInstanceID());
                    }
                }
            } catch (ParseException e) {
                Logger.log(e);;
            } catch (Exception e) {
                Logger.log(e);
            }
        } else if (transCode == 9051 || transCode == Constants.ErrorCode.FARMER_ALREADY_REGISTERED) { // SMM Farmer Registration SMS
            String message = "" + messageBody;

            try {
                // The decoder returns an array whose data[0] is the code; data[1] and data[2] are
                // passed on as given.
                String data[] = FarmRegResponseSMSDecoder.decode(mContext, message);

                if (data != null) {
                    // Either success code marks the farmer with status 1 using data[1] and
                    // data[2]. The else branch sets status 0 for data[1] alone and runs only if
                    // data[0] holds some other code. A non-numeric data[0] throws and is logged
                    // below.
                    if (Integer.parseInt(data[0]) == 9051 || Integer.parseInt(data[0]) == Constants.ErrorCode.FARMER_ALREADY_REGISTERED)
                        DatabaseUtils.updateRegisterFarmerStatus(mContext, String.valueOf(1), data[1], data[2]);
                    else
                        DatabaseUtils.updateFarmerStatus(mContext, String.valueOf(0), data[1]);
                }
            } catch (ParseException e) {
                Logger.log(e);;
            } catch (Exception e) {
                Logger.log(e);
            }
        } else if (transCode == 9052) { // SMM Farmer Bank Details Registration SMS
            String message = "" + messageBody;

            try {
                String data[] = FarmRegBankDetResponseSMSDecoder.decode(mContext, message);

                if (data != null) {
                    // Only an echoed 9052 records the bank details as sent. Note that data[2] is
                    // passed before data[1] in this call.
                    if (Integer.parseInt(data[0]) == 9052)
                        DatabaseUtils.updateFarmerBankDetailsSentStatus(mContext, data[2], data[1], null, false);
                }
            } catch (ParseException e) {
                Logger.log(e);;
            } catch (Exception e) {
                Logger.log(e);
            }
        } else if (transCode == 9053) { // Not handled

        } else if (transCode == 9054) { // SMM Dispatch Confirmation SMS
            String message = "" + messageBody;

            try {
                String data[] = DispatchConfirmationDecoder.decodeResponse(message);

                if (data != null) {
                    if (Integer.parseInt(data[0]) == 9054) {
                        // data[2] is the miller action, compared without regard to case. 'A'
                        // confirms and passes data[3], data[4] and data[5] along, 'R' rejects with
                        // null extras, and any other value does nothing.
                        String action = data[2];

                        if (action.equalsIgnoreCase("A")) {
                            // The target status CONFIRMED or REJECTED is checked against the
                            // dispatch's stored status, keyed by data[1], before the update that
                            // also stores messageDate.
                            if(Utils.isSMSStatusPriorityHigh("CONFIRMED", DatabaseUtils.getDispatchStatus(mContext, data[1])))
                                DatabaseUtils.updateDispatchEntryAfterMillerAction(mContext, data[1], data[2], new String[]{data[3], data[4], data[5]}, messageDate);
                            else{
                                Logger.log("SMS ignored "+message);
                            }
                        }
                        else if (action.equalsIgnoreCase("R")) {
                            if(Utils.isSMSStatusPriorityHigh("REJECTED", DatabaseUtils.getDispatchStatus(mContext, data[1])))
                                DatabaseUtils.updateDispatchEntryAfterMillerAction(mContext, data[1], data[2], null, messageDate);
                            else
                                Logger.log("SMS ignored "+message);
                        }
                    }
                }
            } catch (ParseException e) {
                Logger.log(e);;
            } catch (Exception e) {
                Logger.log(e);
            }
        } else if (transCode == 9005) { // SMM Dispatch Entry Response SMS
            String message = "" + messageBody;

            try {
                String data[] = DispatchEntryDecoder.decodeResponse(message);

                if (data != null) {
                    if (Integer.parseInt(data[0]) == 9005) {
                        // The dispatch row is confirmed first. Its DO number is then looked up
                        // from the dispatch ID and used to find the commodity, and data[3] becomes
                        // the inventory quantity.
                        if(Utils.isSMSStatusPriorityHigh("CONFIRMED", DatabaseUtils.getDispatchStatus(mContext, data[1]))) {
                            DatabaseUtils.updateDispatchEntryFromSMMResponse(mContext, data[1]);
                            String commodity = DatabaseUtils.getCommodityFromDO(mContext, DatabaseUtils.getDONumberFromDispatchId(mContext, data[1]));
                            // The inner try logs inventory failures here, such as a non-numeric
                            // data[3]. The dispatch confirmation above stays written either way.
                            try {
                                ModelViewInventory modelViewInventory = new ModelViewInventory(preferences.getInstanceID(), preferences.getCenterID(), commodity, Double.parseDouble(data[3]), Utils.getSQLiteDate(Utils.getDate()), Utils.getSQLiteDate(Utils.getDate()), null);
                                modelViewInventory.setSeasonId("");
                                DatabaseUtils.insertOrUpdateViewInventoryCommodity(mContext, modelViewInventory);
                            } catch (Exception ex) {
                                Logger.log(ex);
                            }
                        }
                        else
                            Logger.log("SMS ignored "+message);
                    }
                }
            } catch (ParseException e) {
                Logger.log(e);;
            } catch (Exception e) {
                Logger.log(e);
            }
        } else if (transCode == 9056) { // SMM Lot Process Status SMS
            String message = "" + messageBody;

            try {
                String data[] = LotProcessStatusSMSDecoder.decodeResponse(mContext, message);

                if (data != null) {
                    if (Integer.parseInt(data[0]) == 9056) {
                        // The stored status is read once, before any update, so the later checks
                        // compare against the value from before this message.
                        String lotStatus = DatabaseUtils.getLotStatus(mContext, data[1]);
                        // The array length selects the update. Four fields (code, lot, status,
                        // quantity) write the status only, while five fields also write data[4] as
                        // the lot price. Farmer and season are passed as null.
                        if (data.length == 4 && Utils.isSMSStatusPriorityHigh(data[2], lotStatus)) {
                            DatabaseUtils.UpdateGateEntryStatus(mContext, data[2], data[1], null, null);
                        } else if (data.length == 5 && Utils.isSMSStatusPriorityHigh(data[2], lotStatus)) {
                            DatabaseUtils.UpdateLotPrice(mContext, data[2], data[1], Double.parseDouble(data[4]));
                        }


                        // This check uses the same status read earlier, so it runs regardless of
                        // the array length. A message of some other length can still refresh
                        // inventory from data[3].
                        if(Utils.isSMSStatusPriorityHigh(data[2], lotStatus)) {
                            ModelViewInventory modelViewInventory = new ModelViewInventory(preferences.getInstanceID(), preferences.getCenterID(), DatabaseUtils.getLotCOmmodity(mContext, data[1]).getCommodity(), Double.parseDouble(data[3]), Utils.getSQLiteDate(Utils.getDate()), Utils.getSQLiteDate(Utils.getDate()), null);
                            modelViewInventory.setSeasonId("");
                            DatabaseUtils.insertOrUpdateViewInventoryCommodity(mContext, modelViewInventory);
                        }
                        else
                            Logger.log("SMS ignored "+message);
                    }
                }
            } catch (ParseException e) {
                Logger.log(e);;
            } catch (Exception e) {
                Logger.log(e);
            }
        } else if (transCode == 9057) { // SMM Lot Modification Status
            String message = "" + messageBody;

            try {
                ModelLotModificationStatus status = LotModificationStatusSMSDecoder.decodeResponse(mContext, message);

                if (status != null && status.getTransCode() == 9057) {
                    String lotStatus = DatabaseUtils.getLotStatus(mContext, status.getLotId());

                    if(Utils.isSMSStatusPriorityHigh(status.getStatus(), lotStatus)){
                        // The whole decoded model is passed on, so which gate-entry columns change
                        // is decided inside updateGateEntryForLotModification.
                        DatabaseUtils.updateGateEntryForLotModification(mContext, status);
                        ModelViewInventory viewInventory = new ModelViewInventory(preferences.getInstanceID(), preferences.getCenterID(), status.getCommodity(), status.getInventoryQty(), Utils.getSQLiteDate(Utils.getDate()), Utils.getSQLiteDate(Utils.getDate()), null);
                        viewInventory.setSeasonId("");
                        // The same inventory model is applied twice, first keyed by lot and then
                        // through insertOrUpdate, in that order. The commodity and quantity come
                        // from the message, not from the stored lot.
                        DatabaseUtils.UpdateViewInventoryCommodity(mContext, status.getLotId(), viewInventory);
                        DatabaseUtils.insertOrUpdateViewInventoryCommodity(mContext, viewInventory);
                    }
                    else
                        Logger.log("SMS ignored "+message);
                }
            } catch (ParseException e) {
                Logger.log(e);;
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        else if(transCode==9004) // SMM Ready to load SMS
        {
            String message = "" + messageBody;

            try {
                String data[] = ReadyToLoadSMSDecoder.decodeResponse(message);

                if (data != null) {
                    Integer.parseInt(data[0]);
                }
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        else if(transCode==9067)
        {
            String message = "" + messageBody;

            try {
                // Accepted receipts (9067) and rejected receipts (9068) follow the same steps. The
                // receipt status is written first. Inventory is then refreshed only when the
                // holder has a non-blank quantity, with the commodity looked up by
                // holder.getDid().
                ModelDOFromPCHolder holder = AcceptBagReceiptSMSDecoder.decodeResponse(mContext, message);

                if (holder != null && holder.getTc() == 9067) {
                    // The inner try handles only ParseException. Other failures, such as a
                    // non-numeric quantity in Double.parseDouble, go to the outer handler, and the
                    // receipt status write stays in place.
                    try {
                        DatabaseUtils.UpdateBagReceiptStatus(mContext, holder);

                        if(holder.getInvQty()!=null && !holder.getInvQty().trim().isEmpty())
                        {
                            String commodity = DatabaseUtils.getReceiptCommodity(mContext, holder.getDid());
                            ModelViewInventory viewInventory = new ModelViewInventory(preferences.getInstanceID(), preferences.getCenterID(), commodity, Double.parseDouble(holder.getInvQty()), Utils.getSQLiteDate(Utils.getDate()), Utils.getSQLiteDate(Utils.getDate()), null);
                            viewInventory.setSeasonId("");
                            DatabaseUtils.insertOrUpdateViewInventoryCommodity(mContext, viewInventory);
                        }
                    } catch (ParseException e) {
                        Logger.log(e);;
                    }
                }
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        else if(transCode==9068)
        {
            String message = "" + messageBody;

            try {
                // Same steps as the 9067 branch, using the reject decoder and requiring code 9068.
                ModelDOFromPCHolder holder = RejectBagReceiptSMSDecoder.decodeResponse(mContext, message);

                if (holder != null && holder.getTc() == 9068) {
                    try {
                        DatabaseUtils.UpdateBagReceiptStatus(mContext, holder);

                        if(holder.getInvQty()!=null && !holder.getInvQty().trim().isEmpty())
                        {
                            String commodity = DatabaseUtils.getReceiptCommodity(mContext, holder.getDid());
                            ModelViewInventory viewInventory = new ModelViewInventory(preferences.getInstanceID(), preferences.getCenterID(), commodity, Double.parseDouble(holder.getInvQty()), Utils.getSQLiteDate(Utils.getDate()), Utils.getSQLiteDate(Utils.getDate()), null);
                            viewInventory.setSeasonId("");
                            DatabaseUtils.insertOrUpdateViewInventoryCommodity(mContext, viewInventory);
                        }
                    } catch (ParseException e) {
                        Logger.log(e);;
                    }
                }
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }
}
