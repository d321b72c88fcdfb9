/*
 * Stores lots and their QR codes through DatabaseUtils, then feeds back server replies decoded by
 * SendQRDecoder to check how sync state moves. Scanned codes are matched one by one. Range codes
 * are grouped by lot and are accepted or deleted as a whole. A lot's QR flag reads "Y" once its
 * codes are synced.
 */
package com.fenvivio.ump.pc.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenvivio.ump.pc.models.ModelLot;
import com.fenvivio.ump.pc.models.ModelQR;
import com.fenvivio.ump.pc.parser.decoder.SendQRDecoder;
import com.fenvivio.ump.pc.utils.Constants.TcpHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;

/** Lots and their QR codes as the lot list (ViewLotsActivity) and the QR sync (SendQRDataTask) read them. */
@RunWith(RobolectricTestRunner.class)
public class DbLotsTest {
    private final Context ctx = TestDatabase.fresh();

    /** A code as ScannerQRCodeActivity (type "S") or the series button (type "R") stores it. */
    private static ModelQR code(String text, String lotId, String type) {
        // The QR row keeps the lot id only up to its first "(", so "L12(3)" is stored as "L12",
        // and it starts unsynced ("N"). QR lookups therefore pass "L12", while lot lookups use
        // "L12(3)".
        ModelQR qr = new ModelQR();
        qr.setQrtxt(text);
        qr.setLotRefNo(lotId.split("\\(")[0]);
        qr.setSeason("K2024");
        qr.setCommodity("PADDY");
        qr.setMarket("PC01");
        qr.setIsSync("N");
        qr.setQrType(type);
        qr.setRemark("SAVED");
        return qr;
    }

    /** A 9082 reply (SendQRDecoder) listing the codes with the sync flag and status the server gives. */
    private ArrayList<ModelQR> reply(String lotRef, String type, String status, String... codes) throws Exception {
        // Each listed code becomes one 14-field entry joined by INTERNAL_PACKET_DETAILS_SEPARATOR.
        // Entries are joined by INTERNAL_DETAILS_SEPARATOR under the QR key. Every entry carries
        // sync "Y", the given status and the given type.
        String d = TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR, v = TcpHandler.MAIN_VALUE_SEPARATOR;
        ArrayList<String> entries = new ArrayList<>();
        for (String c : codes) {
            entries.add(String.join(d, "K2024", "PC01", "PADDY", "2", "1", lotRef, "F1", "user", "2024-11-02", c, "Y", "success", status, type));
        }
        return SendQRDecoder.decodeResponse(ctx, "TC" + v + "9082" + TcpHandler.MAIN_PACKET_SEPARATOR + "STATUS" + v + "OK"
                + TcpHandler.MAIN_PACKET_SEPARATOR + "QR" + v + String.join(TcpHandler.INTERNAL_DETAILS_SEPARATOR, entries)
                + TcpHandler.MAIN_PACKET_END + TcpHandler.MAIN_PACKET_END_END);
    }

    private void saveLot(String lotId) {
        // The rate 1850.5 and the BigDecimal price 185050.00 are stored with the lot. The price
        // must read back exactly equal at the end of the first test.
        ModelLot lot = new ModelLot(lotId, "AD", "HASH", "PADDY", 2, "GUNNY", "100", "B" + lotId, "RAVI", "2024-11-02 10:00:00",
                "2024-11-02 10:00:00", 0, "SAVED", "", "", 1850.5, new BigDecimal("185050.00"), "", "", "");
        lot.setIsHashed(true).setFarmerId("F1").setSeasonId("K2024");
        DatabaseUtils.insertOrUpdateLot(ctx, lot); // LotCollectionActivity save
    }

    @Test
    public void lotWithScannedCodesReadBackByLotListAndQrSync() throws Exception {
        saveLot("L12(3)");
        assertEquals("L12(3)", DatabaseUtils.getNonSyncedLots(ctx).get(0).getLotId()); // ViewLotsActivity sync button
        DatabaseUtils.insertOrUpdateQRDetails(ctx, code("000000000001", "L12(3)", "S"));
        // Before a second scan is inserted, the same code text on the same lot is reported as
        // already present among unsynced codes.
        assertTrue(DatabaseUtils.getDoesNonSyncQRAlreadyExist(ctx, code("000000000001", "L12(3)", "S"))); // scanned twice: refused
        DatabaseUtils.insertOrUpdateQRDetails(ctx, code("000000000002", "L12(3)", "S"));
        assertEquals(2, DatabaseUtils.getQRDetailForLot(ctx, "L12", "K2024", "PADDY", "PC01").size());
        assertEquals(2, DatabaseUtils.getQRDetailsScannedNonSyncRecords(ctx).size()); // what SendQRDataTask sends
        assertEquals("N", DatabaseUtils.getLots(ctx, "").get(0).getQrStatusFlag());

        // Setting the lot's status to PENDING alone takes it out of getNonSyncedLots, as checked
        // further down.
        DatabaseUtils.UpdateGateEntryStatus(ctx, "PENDING", "L12(3)", "F1", "K2024"); // SendLotData on 9003
        // Inserting the decoded reply rows updates the existing codes instead of adding new ones.
        // The unsynced list empties, and the same code is now found among synced ones.
        for (ModelQR qr : reply("L12", "S", "200", "000000000001", "000000000002")) {
            DatabaseUtils.insertOrUpdateQRDetails(ctx, qr); // SendQRDataTask on 9082
        }
        assertTrue(DatabaseUtils.getNonSyncedLots(ctx).isEmpty());
        assertTrue(DatabaseUtils.getQRDetailsScannedNonSyncRecords(ctx).isEmpty());
        assertTrue(DatabaseUtils.getDoesSyncQRAlreadyExist(ctx, code("000000000002", "L12(3)", "S")));
        ModelLot listed = DatabaseUtils.getLots(ctx, "").get(0); // the lot list row, QR column "Y"
        assertEquals("PENDING", listed.getStatus());
        // The QR flag turns "Y" only after all of the lot's codes are synced. It read "N" earlier.
        assertEquals("Y", listed.getQrStatusFlag());
        assertEquals(new BigDecimal("185050.00"), listed.getPrice());
    }

    @Test
    public void rangeCodesGoOncePerLotAndFollowTheServerAnswer() throws Exception {
        saveLot("L13");
        saveLot("L14");
        for (String lot : new String[]{"L13", "L14"}) {
            DatabaseUtils.insertOrUpdateQRDetails(ctx, code(lot + "-01", lot, "R"));
            DatabaseUtils.insertOrUpdateQRDetails(ctx, code(lot + "-02", lot, "R"));
        }
        // Returns each lot with unsynced range codes once, not once per code. Here that is two
        // lots, even though four codes were stored.
        assertEquals("[L13, L14]", DatabaseUtils.getDistinctLotOfRangeType(ctx).toString());
        assertEquals("L13-01", DatabaseUtils.getQRDetailsRangedNonSyncRecords(ctx, "L13").get(0).getQrtxt());

        ModelQR accepted = reply("L13", "R", "200", "L13-01").get(0);
        // An accepted reply (status 200) updates all of the lot's range rows at once. They are
        // matched by market, season, commodity and lot ref, not code by code.
        DatabaseUtils.updateQRRangeDataStatus(ctx, accepted.getMarket(), accepted.getSeason(), accepted.getCommodity(),
                accepted.getLotRefNo(), accepted.getStatus(), accepted.getRemark(), accepted.getIsSync());
        ModelQR refused = reply("L14", "R", "409", "L14-01").get(0);
        // A refused reply (409) deletes every range row of that lot. Nothing is left for it
        // afterwards.
        DatabaseUtils.deleteParticularQRDataRange(ctx, refused.getMarket(), refused.getCommodity(), refused.getLotRefNo(), refused.getSeason());

        assertTrue(DatabaseUtils.getDistinctLotOfRangeType(ctx).isEmpty());
        assertEquals("Y", DatabaseUtils.getLots(ctx, "L13").get(0).getQrStatusFlag());
        assertTrue(DatabaseUtils.getQRDetailsofParticularLot(ctx, "L14", "K2024", "PADDY", "PC01").isEmpty());
    }
}
