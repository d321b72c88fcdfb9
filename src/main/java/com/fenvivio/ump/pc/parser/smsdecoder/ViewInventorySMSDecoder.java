/*
 * Deprecated stub: ignores both arguments and returns a newly constructed
 * ModelViewInventoryResponse, holding no data from the message.
 */
package com.fenvivio.ump.pc.parser.smsdecoder;

import com.fenvivio.ump.pc.models.ModelViewInventoryResponse;

@Deprecated
public class ViewInventorySMSDecoder {

    public static ModelViewInventoryResponse decodeResponse(String message, String bags) throws Exception {
        return new ModelViewInventoryResponse();
    }
}
