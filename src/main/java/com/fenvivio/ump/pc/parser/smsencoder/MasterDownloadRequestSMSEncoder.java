/*
 * Returns the constant master download request 901'PR'A'PR, which carries no caller data.
 */
package com.fenvivio.ump.pc.parser.smsencoder;

public class MasterDownloadRequestSMSEncoder {
    public static String encode() {
        String token = "901"
                + "'" + "PR"
                + "'A"
                + "'" + "PR";
        return token;
    }
}
