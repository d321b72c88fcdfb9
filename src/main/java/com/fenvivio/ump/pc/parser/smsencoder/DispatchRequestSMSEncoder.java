/*
 * Builds the dispatch request SMS: code 905, then the reference, bag count, quantity, vehicle
 * number, dispatch id and commodity, then an empty slot, then A and PR.
 */
package com.fenvivio.ump.pc.parser.smsencoder;

import com.fenvivio.ump.pc.models.ModelDispatchEntry;

//905'[reference]'no_of_bags'qty'vehicle_no'dispatch_id'commodity'final_assayed_param_list'status'SIM

public class DispatchRequestSMSEncoder {
    public static String encode(ModelDispatchEntry dispatchEntry, String reference) {

        String token="";
        token = "905";
        token += "'" + reference;
        token += "'"+dispatchEntry.getDispatchedNoOfBags();
        token += "'" + dispatchEntry.getDispatchedQty();
        token += "'" + dispatchEntry.getVehicleNumber();
        token += "'" + dispatchEntry.getDispatchId();
        token += "'" + dispatchEntry.getCommodity();
        // This slot is always sent empty, which keeps status A and PR at the same positions the
        // receiver expects.
        token += "'"+"";
        token += "'A";
        token += "'PR";//sim

        return token;
    }
}
