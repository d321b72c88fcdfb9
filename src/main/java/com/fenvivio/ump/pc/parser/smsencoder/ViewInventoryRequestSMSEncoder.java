/*
 * Builds the view inventory request: code 906, then the instance id before the reference, then A
 * and PR, joined by apostrophes.
 */
package com.fenvivio.ump.pc.parser.smsencoder;

/*
906'{instance}'{reference}'A'PR
*/

public class ViewInventoryRequestSMSEncoder {
    public static String encode(String reference, String instanceID) {
        String token = "";
        token = "906";
        token += "'" + instanceID;
        token += "'" + reference;
        token += "'A";
        token += "'PR";//sim

        return token;
    }
}
