/*
 * Feeds DownloadTxnDataDecoder three replies and checks the model it returns. A 9022 reply with
 * one INV record fills the inventory list and leaves the lot list empty. A 915 reply carrying only
 * a STATUS text comes back with that text as the failure status. Text that is not a reply at all
 * gets the transaction code -45632.
 */
package com.fenvivio.ump.pc.parser.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvivio.ump.pc.models.ModelTransactionsMasterData;
import com.fenvivio.ump.pc.models.ModelViewInventory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A 9022 reply fills the lists by record type; an error reply or a broken one becomes a failure. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTxnDataDecoderTest {

    @Test
    public void decodesRecordsAndReportsErrors() throws Exception {
        ModelTransactionsMasterData data = DownloadTxnDataDecoder.decode(RuntimeEnvironment.getApplication(),
                "TCµ9022ßNOPµ1ßSEQµ1ßRTYPEµINVßINIDµ07ßPCµPC1ßCOMMµPADDYßQTYµ12.5ßSNIDµK2024ßSTATUSµ ß"
                        + "CDATEµ2024-11-02 10:00:00ßMDATEµ2024-11-02 10:00:00ß÷°");
        // The code is taken from the reply's TC field.
        assertEquals(9022, data.getTransCode());
        ModelViewInventory inventory = data.getInventoriesList().get(0);
        assertEquals("PADDY", inventory.getCommodity());
        assertEquals(12.5, inventory.getQty(), 0);
        assertEquals("K2024", inventory.getSeasonId());
        // Record type INV goes to the inventory list only.
        assertTrue(data.getLotsList().isEmpty());

        data = DownloadTxnDataDecoder.decode(RuntimeEnvironment.getApplication(), "TCµ915ßSTATUSµUser not logged in÷°");
        assertEquals(915, data.getTransCode());
        assertEquals("User not logged in", data.getFailureStatus());

        data = DownloadTxnDataDecoder.decode(RuntimeEnvironment.getApplication(), "Connected");
        // There is no TC field to read, so the decoder reports this fixed code instead.
        assertEquals(-45632, data.getTransCode());
    }
}
