/*
 * Builds and prints receipt slips for one lot on an Epson ePOS printer from an AsyncTask. The
 * label text for each field is picked first, by the saved language preference. The farmer's
 * registration and bank records are loaded once, and then a fresh Builder is filled for each copy:
 * a header block, a left-aligned field list, a framed page-mode area holding the created date, and
 * a Code 128 barcode image, ending with a cut. Each builder is sent to the app-wide Print object.
 * That printer is always closed and its paper callbacks cleared, so the next task starts with no
 * listeners from this one.
 */
package com.fenvivio.ump.pc.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.PaperEndEventListener;
import com.epson.eposprint.PaperNearEndEventListener;
import com.epson.eposprint.Print;
import com.epson.epsonio.EpsonIo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelBankDetails;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLot;
import com.fenvivio.ump.pc.printer.PrinterInformation;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

/**
 * Background task that prints m_No_Copies slips for one lot on an ePOS printer. It returns whether
 * any copy was sent, and that value is handed to requestCallback.onComplete.
 */
public class PrintTask extends AsyncTask<PrinterInformation, Void, Boolean> {

    /**
     * Opaque ARGB colours that encodeAsBitMap writes for set and unset barcode modules, so the
     * bitmap has no transparent pixels.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;
    /**
     * Used on the background thread for database lookups and string resources, and to build the
     * progress dialog and paper-warning dialogs.
     */
    private final Context mContext;
    private final AppPreferences preferences;
    private final ModelLot lot;
    /**
     * When true, each slip also carries the rate and price lines and, if bank details were found,
     * the account holder, account number and IFSC lines. When false, those lines are left out.
     */
    boolean from;
    private ProgressDialog progressDialog;
    private EpsonIo epsonIo;
    /**
     * Count of slips to print. Zero or a negative value skips the copy loop entirely, so the task
     * reports false.
     */
    private int m_No_Copies = 0;
    /**
     * Loaded only when the lot has a non-empty farmer id. Otherwise it stays null and the mobile
     * number prints as an empty string.
     */
    private ModelFarmerRegistration _farmerRegistration;
    /**
     * Loaded together with _farmerRegistration. While null, the bank lines are skipped even when
     * from is true.
     */
    private ModelBankDetails bankDetails;

    /**
     * Requested size of the barcode matrix and the size given to addImage. The bitmap itself takes
     * the width and height of the matrix the writer returns.
     */
    private final int widthOfBarcode = 350;
    private  final int heighOfBarcode = 80;

    /**
     * Never null after construction, because a null argument is replaced by an object whose
     * methods do nothing.
     */
    private RequestCallback requestCallback;

    // all strings for printing common for all

    private String header;
    /**
     * These label fields hold localized captions and are filled by setLanguageForPrint before any
     * slip is built. Each slip line is the caption, padding spaces, a colon and the value.
     */
    private String farmerName;
    private String lotId;
    private String seasonId;
    /**
     * Reset on every copy from lot.getStatus(), so a previous copy's value never carries over.
     */
    private String lotStatusValue = "";
    private String lotStatus;
    private String quantity;
    private String createdDate;
    private String commodity;
    private String rate;
    private String price;
    private String variety;
    private String farmerIDType;
    private String farmerIDNumber;
    private String farmerTacId;
    private String billno;
    private String purpose;
    private String agencyName;
    private String societyName;
    private String village;
    private String district;
    private String mobileno;
    private String bagType;
    private String no_of_bags;
    private String accountholdaername;
    private String accountno;
    private String ifsccode;
    /**
     * Set only when the document type is "AD" or "ID". It is a field, so its value persists across
     * copies of the same run.
     */
    private String documentType;

    /**
     * The arguments are only stored here. Printer work starts when the task is executed with at
     * least one PrinterInformation, since only the first element of that array is read.
     */
    public PrintTask(Context mContext, ModelLot lot, boolean from, int copies, RequestCallback requestCallback) {
        this.mContext = mContext;
        this.preferences = new AppPreferences(mContext);
        this.lot = lot;
        this.from = from;
        this.m_No_Copies = copies;
        this.requestCallback = requestCallback;
        // Swapping null for a no-op callback lets onPostExecute call onComplete without checking
        // for null.
        if (requestCallback == null) {
            this.requestCallback = new RequestCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(Object obj) {

                }

                @Override
                public void onError(int code, String errorMsg) {

                }

                @Override
                public void onProgress(int current, int downloadSize) {

                }
            };
        }
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // This runs on the UI thread before doInBackground. The dialog cannot be cancelled, so the
        // user waits until onPostExecute dismisses it.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait while printing...");
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(PrinterInformation... args) {
        // The Boolean returned here reaches onPostExecute, which passes it to the callback.
        return sendData(args);
    }

    // returns true once at least one copy has been sent
    private boolean sendData(PrinterInformation... printerInformations) {
        // Stays false if setup fails or the loop never runs.
        boolean printed = false;

        // Labels must be set before any text is built, because every appended line reads these
        // fields.
        setLanguageForPrint(preferences.getLanguage());

        // The printer object is created lazily with the application context and then reused by
        // later tasks, which is why this method clears its callbacks again in the finally block.
        if (UMPPCPaddyProApp.getPrinter() == null) {
            UMPPCPaddyProApp.setPrinter(new Print(mContext.getApplicationContext()));
        }

        // The listener shows a dialog naming the printer address when paper runs low. It is
        // registered for the length of this task only.
        UMPPCPaddyProApp.getPrinter().setPaperNearEndEventCallback(new PaperNearEndEventListener() {
            @Override
            public void onPaperNearEndEvent(String address) {
                DialogUtils.getSimpleDialog(mContext, R.string.app_name, "Message Near :" + address).show();
            }
        });

        // Same as the near-end listener, but raised when the paper has run out.
        UMPPCPaddyProApp.getPrinter().setPaperEndEventCallback(new PaperEndEventListener() {
            @Override
            public void onPaperEndEvent(String address) {
                DialogUtils.getSimpleDialog(mContext, R.string.app_name, "Message :" + address).show();
            }
        });

        try {
            // Any EpsonIo handle still held is closed and dropped before the printer is opened. A
            // failure to close is logged and does not stop printing.
            if (epsonIo != null) {
                try {
                    epsonIo.close();
                } catch (Exception e) {
                    Logger.log(e);
                }
                epsonIo = null;
            }

            try {
                // The device type is converted by convDtoP before opening, with the address from
                // the same first PrinterInformation. An open failure is logged here and the copy
                // loop still runs.
                UMPPCPaddyProApp.getPrinter().openPrinter(convDtoP(printerInformations[0].getDeviceType()), printerInformations[0]
                        .getAddress());
            } catch (Exception e) {
                Logger.log(e);
            }

            // Both records are fetched once, before the loop, and shared by every copy.
            if (!TextUtils.isEmpty(lot.getFarmerId())) {
                _farmerRegistration = DatabaseUtils.getFarmerFromDB(mContext, "", "", lot.getFarmerId());
                bankDetails = DatabaseUtils.getFarmerBankDetails(mContext, "", "", lot.getFarmerId());
            }


            Bitmap b;
            // Each pass builds a complete, independent slip with a new Builder and StringBuilder,
            // so no command from one copy leaks into the next.
            for (int i = 0; i < m_No_Copies; i++) {
                // The barcode encodes the center id, instance id and lot id joined by plus signs,
                // so center 12, instance 3 and lot L45 give "12+3+L45". The same content is
                // encoded for every copy.
                b = generateBarCode(preferences.getCenterID() + "+" + preferences.getInstanceID() + "+" + lot.getLotId());

                Builder builder = null;
                StringBuilder textData = new StringBuilder();
                // A one-element array that sendData fills with the printer status, logged after
                // the send.
                int[] status = new int[1];


                try {
                    // The printer name from the first PrinterInformation sets the builder's model,
                    // and 0 is passed as the second argument.
                    builder = new Builder(printerInformations[0].getPrinterName(), 0);
                } catch (EposException e) {
                    Logger.log(e);
                }
                // Commands are queued in order: one blank line, then centered text for the header
                // block.
                builder.addFeedLine(1);
                builder.addTextAlign(1); // center

                {
                    // Double width and height apply to the header and center name that
                    // commonTextDataForAllLanguages writes out.
                    builder.addTextSize(2, 2);

                    // The same three-way choice as setLanguageForPrint: -1 or any non-Marathi
                    // language falls to the English-label branches. All three branches append the
                    // same lines; only the captions already held in the label fields differ.
                    if (preferences.getLanguage() != -1) {
                        if (preferences.getLanguage() == Constants.Language.KEY_MARATHI) {

                            // The header is only buffered here. commonTextDataForAllLanguages
                            // appends the center name and writes both in double size.
                            textData.append(header + "\n");// head printing or common header

                            // Returns with text size 1x1 and left alignment, so every field line
                            // below prints small and left-aligned.
                            commonTextDataForAllLanguages(builder, textData);

                            // The name is first looked up by document number and type. If none is
                            // found, it is looked up by lot id, and it may still print as "null".
                            String farmername = DatabaseUtils.getFarmerNameFromDB(mContext, lot.getDocNo(), lot.getDocType());
                            if (farmername == null) {
                                farmername = DatabaseUtils.getFarmerNameFromLotDB(mContext, lot.getLotId());
                            } else {
                                farmername = DatabaseUtils.getFarmerNameFromDB(mContext, lot.getDocNo(), lot.getDocType());
                            }

                            // regional language logic
                            {

                                // Purpose is always printed as the fixed text "Fixed Price",
                                // whatever the lot.
                                textData.append(" " + billno + "             : " + lot.getBillNo() + "\n");
                                textData.append(" " + purpose + "             : Fixed Price\n");

                                textData.append(" " + seasonId + "           : " + lot.getSeasonId() + "\n");
                                textData.append(" " + agencyName + "         : " + preferences.getAgencyName() + "\n");
                                textData.append(" " + societyName + "        : " + preferences.getSocietyName() + "\n");


                                textData.append(" " + farmerName + "         : " + farmername + "\n");
                                textData.append(" " + farmerTacId + "       : " + lot.getFarmerId() + "\n");
                                // Document codes are compared ignoring case, so "ad" also gives
                                // "Aadhaar ID".
                                if (lot.getDocType().equalsIgnoreCase("AD")) {
                                    documentType = "Aadhaar ID";
                                } else if (lot.getDocType().equalsIgnoreCase("ID")) {
                                    documentType = "Voter ID";
                                }
                                textData.append(" " + farmerIDType + "             : " + documentType + "\n");
                                lot.getDocNo();


                                if (lot.getDocType().equalsIgnoreCase("AD")) {
                                    Utils.getMaskedAadharNumber();
                                } else if (lot.getDocType().equalsIgnoreCase("ID")) {
                                    Utils.getMaskedAadharNumber();
                                }

                                // A null village prints as a single space, keeping the colon and
                                // line shape intact.
                                String Fvillage = " ";
                                if (lot.getFarmerVillage() != null) {
                                    Fvillage = lot.getFarmerVillage();
                                }
                                textData.append(" " + village + "    : " + Fvillage + "\n");
                                textData.append(" " + district + "            : " + preferences.getUserDistrict() + "\n");

                                // The mobile number comes from the farmer registration loaded
                                // before the loop, not from the lot.
                                textData.append(" " + mobileno + "           : " + (_farmerRegistration != null ? _farmerRegistration.getMobileNumber() : "") + "\n");

                                textData.append(" " + commodity + "           : " + lot.getCommodity() + "\n");

                                try {
                                    // A null variety code prints "OTHER". If the name lookup
                                    // throws, the exception is logged and the variety line is left
                                    // out rather than ending the slip.
                                    if (lot.getVariety() == null) {
                                        textData.append(" " + variety + "           : " + "OTHER" + "\n");
                                    } else {
                                        String varietyName = DatabaseUtils.getVarietyNameFromCode(mContext, lot.getVariety());
                                        textData.append(" " + variety + "           : " + varietyName + "\n");
                                    }
                                } catch (Exception e) {
                                    Logger.log(e);
                                }
                                textData.append(" " + lotId + "              : " + lot.getLotId() + "\n");
                                textData.append(" " + no_of_bags + "          : " + lot.getNo_Bags() + "\n");
                                textData.append(" " + bagType + "            : " + lot.getBagType() + "\n");
                                // The unit is looked up by commodity and put in brackets, so 25
                                // with unit Qtl prints as "25 (Qtl)".
                                textData.append(" " + quantity + "            : " + lot.getTotalQty() + " (" + DatabaseUtils.getCommodityUOMFromDB(mContext, lot.getCommodity()) + ")\n");

                                // Rate and price are printed with a "Rs. " prefix and only when
                                // from is true.
                                if (from) {
                                    textData.append(" " + rate + "                : Rs. " + lot.getRate() + "\n");
                                    textData.append(" " + price + "               : Rs. " + lot.getPrice() + "\n");
                                    // The three bank lines print together or not at all.
                                    if (bankDetails != null) {
                                        textData.append(" " + accountholdaername + " : " + bankDetails.getAccName() + "\n");
                                        textData.append(" " + accountno + "      : " + bankDetails.getAccNo() + "\n");
                                        textData.append(" " + ifsccode + "           : " + bankDetails.getIFSCCode() + "\n");
                                    }
                                }

                                // Single-letter codes map case-insensitively: C, P, A, S and R
                                // become COMPLETED, PENDING, APPROVED, SAVED and REJECTED. Any
                                // other non-empty code prints unchanged, and null or empty prints
                                // nothing after the colon.
                                if (!TextUtils.isEmpty(lot.getStatus())) {
                                    lotStatusValue = lot.getStatus();
                                    if (lotStatusValue.equalsIgnoreCase("C"))
                                        lotStatusValue = "COMPLETED";
                                    else if (lotStatusValue.equalsIgnoreCase("P"))
                                        lotStatusValue = "PENDING";
                                    else if (lotStatusValue.equalsIgnoreCase("A"))
                                        lotStatusValue = "APPROVED";
                                    else if (lotStatusValue.equalsIgnoreCase("S"))
                                        lotStatusValue = "SAVED";
                                    else if (lotStatusValue.equalsIgnoreCase("R"))
                                        lotStatusValue = "REJECTED";
                                    else
                                        lotStatusValue = lot.getStatus();
                                } else {
                                    lotStatusValue = "";
                                }

                                // The status line has no trailing newline, so it is the last line
                                // of the buffered field list.
                                textData.append(" " + lotStatus + "          : " + lotStatusValue);

                            }
                        } else {
                            // english logic
                            {
                                // English and other non-Marathi languages: same line sequence,
                                // header handling and lookups as the Marathi branch.
                                textData.append(header + "\n");// head printing or common header

                                commonTextDataForAllLanguages(builder, textData);

                                String farmername = DatabaseUtils.getFarmerNameFromDB(mContext, lot.getDocNo(), lot.getDocType());
                                if (farmername == null) {
                                    farmername = DatabaseUtils.getFarmerNameFromLotDB(mContext, lot.getLotId());
                                } else {
                                    farmername = DatabaseUtils.getFarmerNameFromDB(mContext, lot.getDocNo(), lot.getDocType());
                                }


                                textData.append(" " + billno + "             : " + lot.getBillNo() + "\n");
                                textData.append(" " + purpose + "             : Fixed Price\n");

                                textData.append(" " + seasonId + "           : " + lot.getSeasonId() + "\n");
                                textData.append(" " + agencyName + "         : " + preferences.getAgencyName() + "\n");
                                textData.append(" " + societyName + "        : " + preferences.getSocietyName() + "\n");


                                textData.append(" " + farmerName + "         : " + farmername + "\n");
                                textData.append(" " + farmerTacId + "       : " + lot.getFarmerId() + "\n");
                                if (lot.getDocType().equalsIgnoreCase("AD")) {
                                    documentType = "Aadhaar ID";
                                } else if (lot.getDocType().equalsIgnoreCase("ID")) {
                                    documentType = "Voter ID";
                                }
                                textData.append(" " + farmerIDType + "             : " + documentType + "\n");
                                lot.getDocNo();


                                if (lot.getDocType().equalsIgnoreCase("AD")) {
                                    Utils.getMaskedAadharNumber();
                                } else if (lot.getDocType().equalsIgnoreCase("ID")) {
                                    Utils.getMaskedAadharNumber();
                                }

                                String Fvillage = " ";
                                if (lot.getFarmerVillage() != null) {
                                    Fvillage = lot.getFarmerVillage();
                                }
                                textData.append(" " + village + "    : " + Fvillage + "\n");
                                textData.append(" " + district + "            : " + preferences.getUserDistrict() + "\n");

                                textData.append(" " + mobileno + "           : " + (_farmerRegistration != null ? _farmerRegistration.getMobileNumber() : "") + "\n");

                                textData.append(" " + commodity + "           : " + lot.getCommodity() + "\n");

                                try {
                                    if (lot.getVariety() == null) {
                                        textData.append(" " + variety + "           : " + "OTHER" + "\n");
                                    } else {
                                        String varietyName = DatabaseUtils.getVarietyNameFromCode(mContext, lot.getVariety());
                                        textData.append(" " + variety + "           : " + varietyName + "\n");
                                    }
                                } catch (Exception e) {
                                    Logger.log(e);
                                }
                                textData.append(" " + lotId + "              : " + lot.getLotId() + "\n");
                                textData.append(" " + no_of_bags + "          : " + lot.getNo_Bags() + "\n");
                                textData.append(" " + bagType + "            : " + lot.getBagType() + "\n");
                                textData.append(" " + quantity + "            : " + lot.getTotalQty() + " (" + DatabaseUtils.getCommodityUOMFromDB(mContext, lot.getCommodity()) + ")\n");

                                if (from) {
                                    textData.append(" " + rate + "                : Rs. " + lot.getRate() + "\n");
                                    textData.append(" " + price + "               : Rs. " + lot.getPrice() + "\n");

                                    if (bankDetails != null) {
                                        textData.append(" " + accountholdaername + " : " + bankDetails.getAccName() + "\n");
                                        textData.append(" " + accountno + "      : " + bankDetails.getAccNo() + "\n");
                                        textData.append(" " + ifsccode + "           : " + bankDetails.getIFSCCode() + "\n");
                                    }
                                }

                                if (!TextUtils.isEmpty(lot.getStatus())) {
                                    lotStatusValue = lot.getStatus();
                                    if (lotStatusValue.equalsIgnoreCase("C"))
                                        lotStatusValue = "COMPLETED";
                                    else if (lotStatusValue.equalsIgnoreCase("P"))
                                        lotStatusValue = "PENDING";
                                    else if (lotStatusValue.equalsIgnoreCase("A"))
                                        lotStatusValue = "APPROVED";
                                    else if (lotStatusValue.equalsIgnoreCase("S"))
                                        lotStatusValue = "SAVED";
                                    else if (lotStatusValue.equalsIgnoreCase("R"))
                                        lotStatusValue = "REJECTED";
                                    else
                                        lotStatusValue = lot.getStatus();
                                } else {
                                    lotStatusValue = "";
                                }

                                textData.append(" " + lotStatus + "          : " + lotStatusValue);

                            }
                        }
                    } else {
                        // english logic
                        {
                            // No language saved (-1): English labels from setLanguageForPrint,
                            // with the same line sequence as the other branches.
                            textData.append(header + "\n");// head printing or common header

                            commonTextDataForAllLanguages(builder, textData);

                            String farmername = DatabaseUtils.getFarmerNameFromDB(mContext, lot.getDocNo(), lot.getDocType());
                            if (farmername == null) {
                                farmername = DatabaseUtils.getFarmerNameFromLotDB(mContext, lot.getLotId());
                            } else {
                                farmername = DatabaseUtils.getFarmerNameFromDB(mContext, lot.getDocNo(), lot.getDocType());
                            }


                            textData.append(" " + billno + "             : " + lot.getBillNo() + "\n");
                            textData.append(" " + purpose + "             : Fixed Price\n");

                            textData.append(" " + seasonId + "           : " + lot.getSeasonId() + "\n");
                            textData.append(" " + agencyName + "         : " + preferences.getAgencyName() + "\n");
                            textData.append(" " + societyName + "        : " + preferences.getSocietyName() + "\n");


                            textData.append(" " + farmerName + "         : " + farmername + "\n");
                            textData.append(" " + farmerTacId + "       : " + lot.getFarmerId() + "\n");

                            if (lot.getDocType().equalsIgnoreCase("AD")) {
                                documentType = "Aadhaar ID";
                            } else if (lot.getDocType().equalsIgnoreCase("ID")) {
                                documentType = "Voter ID";
                            }
                            textData.append(" " + farmerIDType + "             : " + documentType + "\n");
                            lot.getDocNo();


                            if (lot.getDocType().equalsIgnoreCase("AD")) {
                                Utils.getMaskedAadharNumber();
                            } else if (lot.getDocType().equalsIgnoreCase("ID")) {
                                Utils.getMaskedAadharNumber();
                            }

                            String Fvillage = " ";
                            if (lot.getFarmerVillage() != null) {
                                Fvillage = lot.getFarmerVillage();
                            }
                            textData.append(" " + village + "    : " + Fvillage + "\n");
                            textData.append(" " + district + "            : " + preferences.getUserDistrict() + "\n");

                            textData.append(" " + mobileno + "           : " + (_farmerRegistration != null ? _farmerRegistration.getMobileNumber() : "") + "\n");

                            textData.append(" " + commodity + "           : " + lot.getCommodity() + "\n");

                            try {
                                if (lot.getVariety() == null) {
                                    textData.append(" " + variety + "           : " + "OTHER" + "\n");
                                } else {
                                    String varietyName = DatabaseUtils.getVarietyNameFromCode(mContext, lot.getVariety());
                                    textData.append(" " + variety + "           : " + varietyName + "\n");
                                }
                            } catch (Exception e) {
                                Logger.log(e);
                            }
                            textData.append(" " + lotId + "              : " + lot.getLotId() + "\n");
                            textData.append(" " + no_of_bags + "          : " + lot.getNo_Bags() + "\n");
                            textData.append(" " + bagType + "            : " + lot.getBagType() + "\n");
                            textData.append(" " + quantity + "            : " + lot.getTotalQty() + " (" + DatabaseUtils.getCommodityUOMFromDB(mContext, lot.getCommodity()) + ")\n");

                            if (from) {
                                textData.append(" " + rate + "                : Rs. " + lot.getRate() + "\n");
                                textData.append(" " + price + "               : Rs. " + lot.getPrice() + "\n");
                                if (bankDetails != null) {
                                    textData.append(" " + accountholdaername + " : " + bankDetails.getAccName() + "\n");
                                    textData.append(" " + accountno + "      : " + bankDetails.getAccNo() + "\n");
                                    textData.append(" " + ifsccode + "           : " + bankDetails.getIFSCCode() + "\n");
                                }
                            }

                            if (!TextUtils.isEmpty(lot.getStatus())) {
                                lotStatusValue = lot.getStatus();
                                if (lotStatusValue.equalsIgnoreCase("C"))
                                    lotStatusValue = "COMPLETED";
                                else if (lotStatusValue.equalsIgnoreCase("P"))
                                    lotStatusValue = "PENDING";
                                else if (lotStatusValue.equalsIgnoreCase("A"))
                                    lotStatusValue = "APPROVED";
                                else if (lotStatusValue.equalsIgnoreCase("S"))
                                    lotStatusValue = "SAVED";
                                else if (lotStatusValue.equalsIgnoreCase("R"))
                                    lotStatusValue = "REJECTED";
                                else
                                    lotStatusValue = lot.getStatus();
                            } else {
                                lotStatusValue = "";
                            }

                            textData.append(" " + lotStatus + "          : " + lotStatusValue);

                        }
                    }

                }

                // The whole field list goes to the builder as one text command in the size and
                // alignment left by commonTextDataForAllLanguages.
                builder.addText(textData.toString());
                // The buffer is cleared so the helper calls below, which write whatever it holds,
                // add no leftover text.
                textData.delete(0, textData.length());

                {


                    // Switches the builder into page mode with a framed area. Everything queued
                    // until addPageEnd prints inside that area.
                    addRectangleForPrinting(builder, textData);


                    // Adds a feed of 10 units inside the page area, so the next text starts below
                    // the top edge of the frame.
                    addPrintBuilderaAfterRect(builder, textData);

                    // The created date is the only text placed inside the framed page area.
                    textData.append(" " + createdDate + "        : " + lot.getCreateDate() + "\n");
                    builder.addText(textData.toString());
                    textData.delete(0, textData.length());

                    builder.addFeedLine(1);

                    // Closes page mode. The barcode image and cut that follow are queued in
                    // standard mode below the frame.
                    builder.addPageEnd();

                    try {
                        // Image width and height come from the barcode constants. An image error
                        // is only logged, so the slip is still sent without the barcode.
                        builder.addImage(b, 0, 0, widthOfBarcode, heighOfBarcode, 1);
                    } catch (EposException ex) {
                        Log.d("Epos Error Message for Image", ex.getErrorStatus() + "");
                    }
                    textData.delete(0, textData.length());
                    builder.addFeedLine(1);


                    // The cut is the last command, so each copy comes out as a separate slip.
                    builder.addCut(1);

                    // a failed send stops the remaining copies
                    UMPPCPaddyProApp.getPrinter().sendData(builder, 5000, status);
                    // The status word filled by sendData is only logged. It does not change the
                    // task result.
                    Log.v("Status", status[0] + "");

                    // Set only after sendData returns, so the task result shows that a slip was
                    // sent to the printer.
                    printed = true;
                }

            }
        } catch (Exception e) {
            // Any exception thrown while building or sending ends the loop and is logged, leaving
            // printed at its current value.
            Logger.log(e);
        } finally {
            try {
                // Runs whether or not printing succeeded, so the shared printer is not left open
                // for the next task. A close failure is logged.
                UMPPCPaddyProApp.getPrinter().closePrinter();
            } catch (Exception e) {
                Logger.log(e);
            }
            // Removing both listeners stops later paper events on the shared printer from showing
            // dialogs on this task's context.
            UMPPCPaddyProApp.getPrinter().setPaperNearEndEventCallback(null);
            UMPPCPaddyProApp.getPrinter().setPaperEndEventCallback(null);
        }
        // True if at least one sendData call returned without throwing, even when later copies
        // failed.
        return printed;
    }


    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // onPostExecute runs on the UI thread. The callback gets the result before the dialog is
        // dismissed.
        requestCallback.onComplete(result);
        if (progressDialog != null)
            if (progressDialog.isShowing())
                progressDialog.dismiss();
    }

    /**
     * Returns null when encoding throws WriterException, after logging it. encodeAsBitMap can also
     * return null.
     */
    private Bitmap generateBarCode(String barcode) {
        Bitmap barCode = null;

        try {
            barCode = encodeAsBitMap(barcode, BarcodeFormat.CODE_128, widthOfBarcode, heighOfBarcode);

        } catch (WriterException e) {
            Logger.log(e);
        }

        return barCode;
    }

    /**
     * Returns null for null content or content the writer rejects with IllegalArgumentException.
     * Otherwise it paints each matrix cell as one pixel.
     */
    private Bitmap encodeAsBitMap(String contentsToEncode, BarcodeFormat format, int img_width, int img_height) throws WriterException {

        // A null string never reaches the writer; the caller gets a null bitmap instead.
        if (contentsToEncode == null) {
            return null;
        }


        Code128Writer writer = new Code128Writer();
        BitMatrix bitMatrix = null;

        try {

            // Always uses a Code128Writer. The format argument is passed through, so it must be
            // CODE_128 for the writer to accept it.
            bitMatrix = writer.encode(contentsToEncode, format, img_width, img_height);

        } catch (IllegalArgumentException iae) {
            // Rejected input is turned into a null result rather than an exception for
            // generateBarCode.
            return null;
        }

        int w = bitMatrix.getWidth();
        int h = bitMatrix.getHeight();

        // The bitmap takes its size from the matrix, which may differ from the requested width and
        // height.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        // Each cell maps to exactly one pixel, set cells to BLACK and clear ones to WHITE, using
        // setPixel per pixel.
        for (int x = 0; x < w; x++) {

            for (int y = 0; y < h; y++) {
                bitmap.setPixel(x, y, bitMatrix.get(x, y) ? BLACK : WHITE);
            }
        }

        return bitmap;
    }

    /**
     * Writes out any buffered text first, then opens page mode with a 380 by 190 print area and
     * draws a rectangle from (0,0) to (350,180) with style 2. Afterwards it feeds 10 units so
     * following text starts below the rectangle's top edge.
     */
    private void addRectangleForPrinting(Builder builder, StringBuilder textData) throws EposException {
        builder.addText(textData.toString());
        textData.delete(0, textData.length());

        builder.addTextSize(1, 1);

        // Page mode must begin before the page area and rectangle are defined, and it stays open
        // until sendData queues addPageEnd.
        builder.addPageBegin();

        // Create printing area
        builder.addPageArea(0, 0, 380, 190);

        // Draw boundary rectangle
        builder.addPageRectangle(0, 0, 350, 180, 2);


        builder.addFeedUnit(10);


    }

    /**
     * Expects textData to already hold the header. It adds the center name plus a blank line and
     * writes both in the current (double) size. It then leaves size 1x1 and left alignment for the
     * caller's field lines.
     */
    private void commonTextDataForAllLanguages(Builder builder, StringBuilder textData) throws EposException {

        // Appended after the header already in the buffer, so header and center name print as one
        // double-size text command.
        textData.append(preferences.getCenterName() + "\n\n");//center name
        builder.addText(textData.toString());
        textData.delete(0, textData.length());

        // The size drops to 1x1 only after the header text is queued, so it affects the lines that
        // follow.
        builder.addTextSize(1, 1);

        builder.addText(textData.toString());
        textData.delete(0, textData.length());
        builder.addTextSize(1, 1);
        // Alignment switches from center to left here, after the centered header block.
        builder.addTextAlign(0); // left
    }

    /**
     * Writes out any buffered text, feeds 10 units and sets 1x1 size, so the created-date line
     * sits below the previous feed inside the page area.
     */
    private void addPrintBuilderaAfterRect(Builder builder, StringBuilder textData) throws EposException {
        builder.addText(textData.toString());
        textData.delete(0, textData.length());
        builder.addFeedUnit(10);

        builder.addTextSize(1, 1);
    }

    /**
     * Fills every label field from string resources, so the choice must come before any slip text
     * is built. -1 and any value other than KEY_MARATHI both load the English captions.
     */
    private void setLanguageForPrint(int language) {
        if (language != -1) {
            {
                // The Marathi set uses *_mar resources for the core lot fields. Bill, purpose,
                // agency, society, village, district, mobile, bag and bank captions come from
                // print_* resources.
                if (language == Constants.Language.KEY_MARATHI) {
                    header = "" + mContext.getResources().getString(R.string.str_mar_lbl_pc_slip);
                    farmerName = "" + mContext.getResources().getString(R.string.print_farmer_name_mar);
                    lotId = "" + mContext.getResources().getString(R.string.print_lot_id_mar);
                    seasonId = "" + mContext.getResources().getString(R.string.print_season_id_mar);
                    lotStatus = "" + mContext.getResources().getString(R.string.print_lot_status_mar);
                    quantity = "" + mContext.getResources().getString(R.string.print_quantity_mar);
                    commodity = "" + mContext.getResources().getString(R.string.print_commodity_mar);
                    variety = "" + mContext.getResources().getString(R.string.print_variety_mar);
                    createdDate = "" + mContext.getResources().getString(R.string.print_created_date_mar);
                    rate = "" + mContext.getResources().getString(R.string.print_rate_mar);
                    price = "" + mContext.getResources().getString(R.string.print_price_mar);
                    farmerIDType = "" + mContext.getResources().getString(R.string.print_farmer_doc_type_mar);
                    farmerIDNumber = "" + mContext.getResources().getString(R.string.print_farmer_doc_no_mar);
                    farmerTacId = "" + mContext.getResources().getString(R.string.print_farmer_tac_id_mar);

                    billno = "" + mContext.getResources().getString(R.string.print_bill);
                    purpose = "" + mContext.getResources().getString(R.string.print_purpose);
                    agencyName = "" + mContext.getResources().getString(R.string.print_agency);
                    societyName = "" + mContext.getResources().getString(R.string.print_society);
                    village = "" + mContext.getResources().getString(R.string.print_village);
                    district = "" + mContext.getResources().getString(R.string.print_district);
                    mobileno = "" + mContext.getResources().getString(R.string.print_mobileno);
                    no_of_bags = "" + mContext.getResources().getString(R.string.print_no_of_bag);
                    bagType = "" + mContext.getResources().getString(R.string.print_bag_type);
                    accountholdaername = "" + mContext.getResources().getString(R.string.print_account_holder_name);
                    accountno = "" + mContext.getResources().getString(R.string.print_account_no);
                    ifsccode = "" + mContext.getResources().getString(R.string.print_ifsc);
                } else {
                    // Non-Marathi languages get the same English captions as the -1 branch below.
                    header = "" + mContext.getResources().getString(R.string.str_en_lbl_pc_slip);
                    farmerName = "" + mContext.getResources().getString(R.string.print_farmer_name_en);

                    billno = "" + mContext.getResources().getString(R.string.billno);
                    purpose = "" + mContext.getResources().getString(R.string.purpose);
                    agencyName = "" + mContext.getResources().getString(R.string.agency);
                    societyName = "" + mContext.getResources().getString(R.string.society);
                    village = "" + mContext.getResources().getString(R.string.village);
                    district = "" + mContext.getResources().getString(R.string.district);
                    mobileno = "" + mContext.getResources().getString(R.string.mobileno);
                    no_of_bags = "" + mContext.getResources().getString(R.string.no_of_bags);
                    bagType = "" + mContext.getResources().getString(R.string.bagType);
                    accountholdaername = "" + mContext.getResources().getString(R.string.accountholdaername);
                    accountno = "" + mContext.getResources().getString(R.string.accountno);
                    ifsccode = "" + mContext.getResources().getString(R.string.ifsccode);


                    lotId = "" + mContext.getResources().getString(R.string.print_lot_id_en);
                    seasonId = "" + mContext.getResources().getString(R.string.print_season_id_en);
                    lotStatus = "" + mContext.getResources().getString(R.string.print_lot_status_en);
                    quantity = "" + mContext.getResources().getString(R.string.print_quantity_en);
                    commodity = "" + mContext.getResources().getString(R.string.print_commodity_en);
                    variety = "" + mContext.getResources().getString(R.string.print_variety_en);
                    createdDate = "" + mContext.getResources().getString(R.string.print_created_date_en);
                    rate = "" + mContext.getResources().getString(R.string.print_rate_en);
                    price = "" + mContext.getResources().getString(R.string.print_price_en);
                    farmerIDType = "" + mContext.getResources().getString(R.string.print_farmer_doc_type_en);
                    farmerIDNumber = "" + mContext.getResources().getString(R.string.print_farmer_doc_no_en);
                    farmerTacId = "" + mContext.getResources().getString(R.string.print_farmer_tac_no_en);
                }
            }
        } else {
            {
                // No language saved: English captions, identical to the non-Marathi branch above.
                header = "" + mContext.getResources().getString(R.string.str_en_lbl_pc_slip);
                farmerName = "" + mContext.getResources().getString(R.string.print_farmer_name_en);

                billno = "" + mContext.getResources().getString(R.string.billno);
                purpose = "" + mContext.getResources().getString(R.string.purpose);
                agencyName = "" + mContext.getResources().getString(R.string.agency);
                societyName = "" + mContext.getResources().getString(R.string.society);
                village = "" + mContext.getResources().getString(R.string.village);
                district = "" + mContext.getResources().getString(R.string.district);
                mobileno = "" + mContext.getResources().getString(R.string.mobileno);
                no_of_bags = "" + mContext.getResources().getString(R.string.no_of_bags);
                bagType = "" + mContext.getResources().getString(R.string.bagType);
                accountholdaername = "" + mContext.getResources().getString(R.string.accountholdaername);
                accountno = "" + mContext.getResources().getString(R.string.accountno);
                ifsccode = "" + mContext.getResources().getString(R.string.ifsccode);


                lotId = "" + mContext.getResources().getString(R.string.print_lot_id_en);
                seasonId = "" + mContext.getResources().getString(R.string.print_season_id_en);
                lotStatus = "" + mContext.getResources().getString(R.string.print_lot_status_en);
                quantity = "" + mContext.getResources().getString(R.string.print_quantity_en);
                commodity = "" + mContext.getResources().getString(R.string.print_commodity_en);
                variety = "" + mContext.getResources().getString(R.string.print_variety_en);
                createdDate = "" + mContext.getResources().getString(R.string.print_created_date_en);
                rate = "" + mContext.getResources().getString(R.string.print_rate_en);
                price = "" + mContext.getResources().getString(R.string.print_price_en);
                farmerIDType = "" + mContext.getResources().getString(R.string.print_farmer_doc_type_en);
                farmerIDNumber = "" + mContext.getResources().getString(R.string.print_farmer_doc_no_en);
                farmerTacId = "" + mContext.getResources().getString(R.string.print_farmer_tac_no_en);


            }
        }
    }

    // maps the discovered device type to the printer's device type
    private int convDtoP(int deviceType) {
        // -1 is returned for any device type not listed in the switch and is passed as-is to
        // openPrinter.
        int printerSeries = -1;
        // Maps 257, 258 and 259 to 0, 1 and 2. For example, a discovered type 258 opens the
        // printer with type 1.
        switch (deviceType) {
            case 257:
                printerSeries = 0;
                break;

            case 258:
                printerSeries = 1;
                break;

            case 259:
                printerSeries = 2;
                break;
        }
        // Exactly one of 0, 1, 2 or -1, decided only by the switch above.
        return printerSeries;
    }


}
