/*
 * Builds the ready-to-load SMS: code 904, the reference, the instance id, then the delivery
 * order's commodity, requested quantity and request number, closed by A and PR.
 */
package com.fenvivio.ump.pc.parser.smsencoder;

import com.fenvivio.ump.pc.models.ModelDeliveryOrderHolder;

//904'[reference]'[instance]'commodity'requested_qty'request_number'status'SIM

public class ReadyToLoadSMSEncoder {
    public static String encode(ModelDeliveryOrderHolder deliveryOrderHolder, String reference, String instanceID) {

        String token="";
        token = "904";
        // The reference comes before the instance id here, and callers must pass the two arguments
        // in that order.
        token += "'" + reference;
        token += "'" + instanceID;
        token += "'"+deliveryOrderHolder.getCommodity();
        token += "'"+deliveryOrderHolder.getRequestedQty();
        token += "'"+deliveryOrderHolder.getRequestNumber();
        token += "'A";//status
        token += "'PR";//sim

        return token;
    }
}
