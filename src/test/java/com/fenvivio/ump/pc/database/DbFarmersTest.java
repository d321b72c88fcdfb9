/*
 * Runs farmer registration through DatabaseUtils the way the registration and sync code does.
 * Before the server assigns a farmer id, farmer, land, bank and image rows are keyed by id proof
 * number and type. The tests then check that duplicate proofs are refused and that a later farmer
 * id reaches every related row. A second test follows images through three states: waiting for a
 * farmer id, uploaded, and details sent.
 */
package com.fenvivio.ump.pc.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.fenvivio.ump.pc.exceptions.FarmerAlreadyExistsException;
import com.fenvivio.ump.pc.models.ModelBankDetails;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.parser.decoder.SendFarmerImageDetailsDecoder;
import com.fenvivio.ump.pc.utils.Constants.TcpHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Farmer registration with land and bank details, and the image queries the sync tasks run on. */
@RunWith(RobolectricTestRunner.class)
public class DbFarmersTest {
    private final Context ctx = TestDatabase.fresh();

    /**
     * Builds a farmer with proof as the id proof number, "AD" as the id proof type, and an empty
     * farmer id, like a registration not yet sent.
     */
    private static ModelFarmerRegistration farmer(String name, String proof) {
        ModelFarmerRegistration f = new ModelFarmerRegistration(name, "PC01", "9999999999", 40, "M", proof, "27", "D01", "T01",
                "VIL", "411001", "ADDR", false, "AD", true, "OBC", "Other");
        f.setFarmerTacId("");
        return f;
    }

    @Test
    public void farmerWithLandAndBankReadBackAsRegistrationScreenReadsIt() throws Exception {
        // FarmerRegistrationActivity: first save is new, later saves pass the saved proof as the old one
        ModelFarmerRegistration f = farmer("RAVI", "111122223333");
        // The true flag and null old proof and type mark a first save.
        DatabaseUtils.insertOrUpdateFarmerDetails(ctx, f, true, null, null);
        try {
            // A different farmer with an already stored proof number must raise
            // FarmerAlreadyExistsException rather than add a row.
            DatabaseUtils.insertOrUpdateFarmerDetails(ctx, farmer("OTHER", "111122223333"), true, null, null);
            fail("a second farmer with the same id proof is refused");
        } catch (FarmerAlreadyExistsException expected) {
        }
        f.setMobileNumber("8888888888");
        // An update (false) finds the stored row by the old proof and type and changes its mobile
        // number. The read-back below expects 8888888888.
        DatabaseUtils.insertOrUpdateFarmerDetails(ctx, f, false, "111122223333", "AD");
        DatabaseUtils.insertOrUpdateFarmerDetails(ctx, farmer("SITA", "444455556666"), true, null, null);
        ModelFarmerRegistration sita = farmer("SITA", "111122223333");
        try {
            // Changing SITA's proof to one RAVI already holds must be refused, even though SITA's
            // own old proof is given.
            DatabaseUtils.insertOrUpdateFarmerDetails(ctx, sita, false, "444455556666", "AD");
            fail("a changed id proof may not take another farmer's");
        } catch (FarmerAlreadyExistsException expected) {
        }
        // land (saved, then edited) and bank details before the farmer has a farmer id
        ModelLandDetails land = new ModelLandDetails("111122223333", "S12", 2.5, "Owned", "RAVI", "AD", "111122223333", false, "AD",
                "PADDYGRP", "9999999999", false).setFarmerId("").setSeasonId("K2024").setState("27").setDistrict("D01").setTaluka("T01");
        // Land is saved and then saved again with a new area. The second save must update the same
        // row: one row, area 3.0.
        DatabaseUtils.insertOrUpdateFarmerLandDetails(ctx, land);
        land.setArea(3.0);
        DatabaseUtils.insertOrUpdateFarmerLandDetails(ctx, land);
        DatabaseUtils.insertOrUpdateFarmerBankDetails(ctx, new ModelBankDetails("RAVI", "SBIN0000001", "SBI", "PUNE", "12345", "111122223333", false, "AD"));

        // Looks the farmer up by proof and type with a null farmer id. After sync, the same getter
        // is called with empty proof fields and the farmer id instead.
        ModelFarmerRegistration read = DatabaseUtils.getFarmerFromDB(ctx, "111122223333", "AD", null);
        assertEquals("8888888888", read.getMobileNumber());
        assertEquals("", read.getFarmerTacId()); // "Please Capture Image" prompt needs non-null and empty
        // A status of 0 means the farmer has not been synced. It must read 1 after the response
        // update below.
        assertEquals(0, DatabaseUtils.getFarmerStatusFromDB(ctx, "111122223333", "AD"));
        ArrayList<ModelLandDetails> lands = DatabaseUtils.getFarmerLandDetails(ctx, "111122223333", "AD", "");
        assertEquals(1, lands.size());
        assertEquals(3.0, lands.get(0).getArea(), 0);
        assertEquals("12345", DatabaseUtils.getFarmerBankDetails(ctx, "111122223333", "AD", "").getAccNo());
        assertEquals("444455556666", DatabaseUtils.getFarmerFromDB(ctx, "444455556666", "AD", null).getIdProofNumber());

        // SyncFarmRegDataTask on 9051: the farmer id reaches the farmer, bank and land rows
        read.setSynced(true);
        read.setFarmerTacId("F100");
        // The sync reply is applied in three steps: the farmer row, the bank row (which then reads
        // as synced), and the land rows. Each one gets F100, so later lookups by farmer id alone
        // find all three.
        DatabaseUtils.insertOrUpdateFarmerDetailsOnResponse(ctx, read, false, "111122223333", "AD");
        DatabaseUtils.updateFarmerIdInBankDetails(ctx, "111122223333", "AD", "F100", 1);
        DatabaseUtils.updateFarmerIdInLandDetails(ctx, "F100", "AD", "111122223333");
        assertEquals(1, DatabaseUtils.getFarmerStatusFromDB(ctx, "111122223333", "AD"));
        assertEquals("RAVI", DatabaseUtils.getFarmerFromDB(ctx, "", "", "F100").getFirstName());
        assertTrue(DatabaseUtils.getFarmerBankDetails(ctx, "", "", "F100").isSynced());
        assertEquals(1, DatabaseUtils.getFarmerLandDetails(ctx, null, null, "F100").size());
    }

    /**
     * Both images are stored with an empty farmer id and keyed only by proof number and type.
     * Queries by farmer id therefore find nothing until UpdateImageDetailFarmerId assigns one.
     */
    @Test
    public void imagesWaitForFarmerIdThenUploadThenDetails() throws Exception {
        // captured on the registration screen before the farmer id arrived
        ModelLandImageItem id = new ModelLandImageItem("", null, null, null, "ID", "/sdcard/img/ID_7.jpg", "2024-01-01 10:00:00", false);
        id.setIdProofNo("777788889999");
        id.setIdProofType("AD");
        DatabaseUtils.insertOrUpdateFarmerImageItem(ctx, id);
        ModelLandImageItem bank = new ModelLandImageItem("", null, null, null, "BD", "/sdcard/img/BD_7.jpg", "2024-01-01 10:00:00", false);
        bank.setIdProofNo("777788889999");
        bank.setIdProofType("AD");
        DatabaseUtils.insertOrUpdateFarmerImageItem(ctx, bank);
        // Counts only the ID-type image for this proof and the empty farmer id. The BD image is a
        // different type.
        assertEquals(1, DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(ctx, "777788889999", "AD", "ID", ""));
        assertTrue(DatabaseUtils.getFarmerUnsyncedImagesByType(ctx, "F700", "ID").isEmpty());

        // Assigns F700 to every image of this proof. Both the ID and BD images then show up under
        // the farmer id.
        DatabaseUtils.UpdateImageDetailFarmerId(ctx, "777788889999", "AD", "F700"); // 9051 reply
        ArrayList<ModelLandImageItem> toUpload = DatabaseUtils.getFarmerUnsyncedImagesByType(ctx, "F700", "ID");
        assertEquals(1, toUpload.size());
        assertEquals("/sdcard/img/ID_7.jpg", toUpload.get(0).getLocalPath());

        // UploadImagesTask: S3 upload completed
        toUpload.get(0).setSynced(true);
        // Marking the image synced takes it out of the unsynced list and puts it in the pending
        // list. It stays pending until the server confirms the file details.
        DatabaseUtils.updateFarmerImageItem(ctx, toUpload.get(0));
        assertTrue(DatabaseUtils.getFarmerUnsyncedImagesByType(ctx, "F700", "ID").isEmpty());
        assertEquals(1, DatabaseUtils.getPendingFarmerImagesByType(ctx, "F700", "ID").size());

        // SendImageFileDetailsTask: the 9050 reply names the file; the screen records it as sent
        String s = TcpHandler.MAIN_PACKET_SEPARATOR, v = TcpHandler.MAIN_VALUE_SEPARATOR;
        ArrayList<ModelLandImageItem> accepted = new ArrayList<>();
        // The reply is built from the TcpHandler separators as TC 9050, STATUS OK, RGID, TYPE and
        // FILE, closed by both end markers. The decoder returns the matching image item.
        accepted.add(SendFarmerImageDetailsDecoder.decode(ctx, "TC" + v + "9050" + s + "STATUS" + v + "OK" + s + "RGID" + v + "F700" + s
                + "TYPE" + v + "ID" + s + "FILE" + v + "ID_7.jpg" + TcpHandler.MAIN_PACKET_END + TcpHandler.MAIN_PACKET_END_END));
        DatabaseUtils.updateFarmerImageItemOnServerSuccess(ctx, accepted);
        assertTrue(DatabaseUtils.getPendingFarmerImagesByType(ctx, "F700", "ID").isEmpty());
        // Confirming the ID image leaves the BD image unsynced, because each step is filtered by
        // type.
        assertFalse(DatabaseUtils.getFarmerUnsyncedImagesByType(ctx, "F700", "BD").isEmpty());
    }
}
