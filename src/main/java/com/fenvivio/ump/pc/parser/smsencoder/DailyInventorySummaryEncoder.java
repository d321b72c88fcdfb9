/*
 * Turns a daily inventory summary into one apostrophe-delimited SMS text that starts with code 921
 * and ends with status A and PR.
 */
package com.fenvivio.ump.pc.parser.smsencoder;

import com.fenvivio.ump.pc.models.ModelDailyUpdateSummary;

public class DailyInventorySummaryEncoder {
    /**
     * The receiver reads fields by position, so the order must stay fixed: reference, date,
     * commodity, lot count, total quantity, bill number, bag count, farmer count.
     */
    public static String encode(ModelDailyUpdateSummary modelDailyUpdateSummary, String reference, String instanceID) {

        String token="";
        token = "921";
        token += "'" + reference;
        // Getter results are concatenated as they are, so a null value appears in the message as
        // the text null.
        token += "'"+modelDailyUpdateSummary.getDate();
        token += "'" + modelDailyUpdateSummary.getCommodity();
        token += "'" + modelDailyUpdateSummary.getNumberOfLots();
        token += "'" + modelDailyUpdateSummary.getTotalQty();
        token += "'"+modelDailyUpdateSummary.getBillNumber();
        token += "'" + modelDailyUpdateSummary.getNumberOfBags();
        token += "'" + modelDailyUpdateSummary.getNumberOfFarmers();
        token += "'A";
        token += "'PR";//sim

        return token;
    }
}
