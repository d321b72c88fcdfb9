/*
 * Builds 9001 master-download replies from TcpHandler separators, decodes them with
 * MastersDownloadDecoder, and stores them. It then reads them back through the getters the lot,
 * location and registration screens call. It also covers re-downloading the same records, rate
 * markers, a 9002 pincode fetch merged into existing location masters, and bucket paths saved to
 * AppPreferences.
 */
package com.fenvivio.ump.pc.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.fenvivio.ump.pc.models.ModelCommodity;
import com.fenvivio.ump.pc.models.ModelDistrict;
import com.fenvivio.ump.pc.models.ModelLocation;
import com.fenvivio.ump.pc.models.ModelMasterData;
import com.fenvivio.ump.pc.parser.decoder.FetchTalukaForPincodeDecoder;
import com.fenvivio.ump.pc.parser.decoder.MastersDownloadDecoder;
import com.fenvivio.ump.pc.utils.Constants.TcpHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.stream.Collectors;

/** A decoded masters download (9001) is stored and read back by the getters the screens use. */
@RunWith(RobolectricTestRunner.class)
public class DbMastersTest {
    /**
     * Shorthands for the four TcpHandler separators. Records are built by hand, so a separator
     * change in Constants flows through automatically.
     */
    private static final String S = TcpHandler.MAIN_PACKET_SEPARATOR, V = TcpHandler.MAIN_VALUE_SEPARATOR,
            D = TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR, L = TcpHandler.INTERNAL_DETAILS_SEPARATOR;
    private final Context ctx = TestDatabase.fresh();

    /** One record of a reply: TC, status, sequence, record type, then the record's fields. */
    private static String rec(String tc, String type, String... fields) {
        // Example: rec("9001", "ST", "27", "X") gives TC, V, 9001, S, NOP, V, 1, S, SEQ, V, 1, S,
        // RTYPE, V, ST, S, K, V, 27, S, K, V, X, followed by MAIN_PACKET_END. With no fields, the
        // record ends right after the type. The IDTYPE record relies on this and carries its list
        // inside the type value.
        return "TC" + V + tc + S + "NOP" + V + "1" + S + "SEQ" + V + "1" + S + "RTYPE" + V + type
                + (fields.length == 0 ? "" : S + "K" + V + String.join(S + "K" + V, fields)) + TcpHandler.MAIN_PACKET_END;
    }

    /** Decodes the records as DownloadMasterTask does and stores them when the reply is a 9001. */
    private void download(String... records) throws Exception {
        // The records are concatenated and closed once with MAIN_PACKET_END_END. The transaction
        // code is checked before anything is stored.
        ModelMasterData data = MastersDownloadDecoder.decodeResponse(ctx, String.join("", records) + TcpHandler.MAIN_PACKET_END_END);
        assertEquals(9001, data.getTransCode());
        DatabaseUtils.insertOrUpdateMasterData(ctx, data);
    }

    private static String pr(String centre, String commodity, String packs, String rate, String active) {
        // A rate record with fields in this order: centre, commodity, pack list, rate, two dates,
        // "QTL", "Y", a three-part value joined by D, and the active flag. Tests vary only the
        // pack list, the rate and the active flag.
        return rec("9001", "PR", centre, commodity, packs, rate, "2024-01-01", "2099-12-31", "QTL", "Y", "100" + D + "10" + D + "1000", active);
    }

    @Test
    public void storedMastersFeedLotCollectionAndLocationScreens() throws Exception {
        download(rec("9001", "AV", "2.0", "77", "27"), rec("9001", "SD", "PC01" + D + "Centre One" + L + "SOC1" + D + "Society"),
                rec("9001", "ST", "27", "MAHARASHTRA", "HS27", "1"),
                rec("9001", "DT", "27", "D01" + D + "PUNE", "HD01", "ACRE" + D + "GUNTHA", "1" + D + "0.025", "1"),
                rec("9001", "TL", "27", "D01", "T02" + D + "MULSHI", "HT02", "2"),
                rec("9001", "TL", "27", "D01", "T01" + D + "HAVELI" + D + "411001", "HT01", "1"),
                pr("PC01", "PADDY", "GUNNY" + D + "N" + D + "Y" + L + "PP" + D + "Y" + D + "Y", "1850.5", "Y"),
                rec("9001", "CGDTL", "PADDYGRP"), rec("9001", "UCDTL", "PADDY", "PADDYGRP", "N"),
                rec("9001", "VRTYMSTR", "PADDYGRP", "V1", "SONA"), rec("9001", "IDTYPE" + V + "AD" + D + "Aadhaar" + L + "ID" + D + "Other ID"));
        // The centre id is read back from preferences after the download rather than passed in.
        // The lookups below expect it to match PC01, the only centre in the SD record.
        String centre = new AppPreferences(ctx).getCenterID();

        // LotCollectionActivity: commodity, bag type (default first), variety and rate spinners
        assertEquals("[PADDY]", names(DatabaseUtils.getCommoditiesByPC(ctx, centre)));
        ArrayList<ModelCommodity> bags = DatabaseUtils.getBagTypeByCommodity(ctx, "PADDY", centre);
        // PP comes first even though the pack list gives GUNNY first.
        assertEquals("PP GUNNY", bags.get(0).getPackType() + " " + bags.get(1).getPackType());
        // Variety lookup goes through the group: PADDY maps to PADDYGRP, which lists SONA.
        assertEquals("[SONA]", DatabaseUtils.getCommodityGroupVarietyList(ctx,
                DatabaseUtils.getCommodityGroupCodeFromCommodityCode(ctx, "PADDY")).toString());
        assertEquals(1850.5, DatabaseUtils.getCommodityRateFromDB(ctx, "PADDY"), 0);
        assertEquals("[Aadhaar, Other ID]", DatabaseUtils.getDropDownNameOfFarmerRegistration(ctx).toString());
        // The IDTYPE record maps code to name. Names are listed in record order, and reverse
        // lookup turns "Other ID" back into "ID".
        assertEquals("ID", DatabaseUtils.getIdtypefromIdname(ctx, "Other ID"));
        // land screens: commodity groups of the centre; state -> districts -> talukas by typed names
        assertEquals("PADDYGRP", DatabaseUtils.getNonMarketCommoditiesByPC(ctx, centre).get(0).getCommodityGroupCode());
        // Typed names in mixed case ("Maharashtra", "Pune", "Mulshi") must match the upper-case
        // stored names.
        String state = DatabaseUtils.getStateCodeFromName(ctx, "Maharashtra");
        assertEquals("PUNE", DatabaseUtils.getDistrictByState(ctx, state).get(0).getDistrict());
        String district = DatabaseUtils.getDistrictCodeFromStateCodeAndDistrictName(ctx, state, "Pune");
        ArrayList<ModelLocation> talukas = DatabaseUtils.getTalukaByStateAndDistrict(ctx, state, district);
        // HAVELI comes before MULSHI even though MULSHI's record was downloaded first, so the list
        // does not follow download order.
        assertEquals("HAVELI", talukas.get(0).getTalukaName());
        assertEquals("MULSHI", talukas.get(1).getTalukaName());
        assertEquals("T02", DatabaseUtils.getTalukaCode(ctx, state, district, "Mulshi"));
    }

    @Test
    public void reDownloadUpdatesRowsAndRatesFollowTheirMarkers() throws Exception {
        String[] records = {rec("9001", "SD", "PC02" + D + "Centre Two" + L + "SOC2" + D + "Society"),
                pr("PC02", "MAIZE", "GUNNY" + D + "Y", "1700", "Y"),
                pr("PC02", "WHEAT", "GUNNY" + D + "Y", "NA", "Y"), pr("PC02", "GRAM", "GUNNY" + D + "Y", "1", "N")};
        download(records);
        records[1] = pr("PC02", "MAIZE", "GUNNY" + D + "Y", "1800", "Y");
        // The same records downloaded twice, with only MAIZE's rate changed, must update rows in
        // place: one bag row, rate 1800.
        download(records);
        assertEquals(1, DatabaseUtils.getBagTypeByCommodity(ctx, "MAIZE", "PC02").size());
        assertEquals(1800, DatabaseUtils.getCommodityRateFromDB(ctx, "MAIZE"), 0);
        // Rate markers: "NA" reads as -1, a commodity with no rate record reads as -2, and GRAM
        // with active "N" is left out of the centre's commodities.
        assertEquals(-1, DatabaseUtils.getCommodityRateFromDB(ctx, "WHEAT"), 0);  // rate entered at the centre
        assertEquals(-2, DatabaseUtils.getCommodityRateFromDB(ctx, "BARLEY"), 0); // "rate not defined"
        assertEquals("[MAIZE, WHEAT]", names(DatabaseUtils.getCommoditiesByPC(ctx, "PC02")));
        // Marking MAIZE inactive for PC02 removes it from the centre's commodity list.
        DatabaseUtils.updateCommodityMasterActiveStatus(ctx, "MAIZE", "PC02"); // server reported it deactivated
        assertEquals("[WHEAT]", names(DatabaseUtils.getCommoditiesByPC(ctx, "PC02")));
    }

    @Test
    public void pincodeFetchAddsSecondPinAndKeepsDistrictMasters() throws Exception {
        // A taluka with pin 571105 is stored first. The 9002 PIN record then carries the same
        // state, district and taluka codes with pin 571106, all joined by D.
        download(rec("9001", "ST", "29", "KARNATAKA", "HS29", "1"), rec("9001", "DT", "29", "D09" + D + "MYSURU", "HD09", "ACRE", "1", "1"),
                rec("9001", "TL", "29", "D09", "T09" + D + "HUNSUR" + D + "571105", "HT09", "1"));
        // what FetchTalukaForPincodeTask stores from a 9002 reply
        ArrayList<ModelLocation> fetched = FetchTalukaForPincodeDecoder.decodeResponse(ctx, rec("9002", "PIN", "x",
                "29" + D + "KARNATAKA" + D + "D09" + D + "MYSURU" + D + "T09" + D + "HUNSUR" + D + "571106", "HT09", "ACRE", "1", "1")
                + TcpHandler.MAIN_PACKET_END_END);
        DatabaseUtils.insertOrUpdateLocationTalukaMasterDetails(ctx, fetched);
        ModelLocation t = fetched.get(0);
        ArrayList<ModelDistrict> districts = new ArrayList<>();
        districts.add(new ModelDistrict(t.getStateCode(), t.getState(), t.getDistrictCode(), t.getDistrict(), null, null, t.getDistUOMK(), t.getDistUOMV()));
        // The district is rebuilt from the fetched taluka with null in two fields. The stored
        // district must keep its hash key HD09 and stay a single row.
        DatabaseUtils.insertOrUpdateLocationDistrictMasterDetails(ctx, districts);

        // Both pins resolve to HUNSUR, so the fetched pin is added beside the old one instead of
        // replacing it.
        assertEquals("HUNSUR", DatabaseUtils.getTalukaByPin(ctx, "571106").get(0).getTalukaName());
        assertEquals("HUNSUR", DatabaseUtils.getTalukaByPin(ctx, "571105").get(0).getTalukaName());
        // Still one taluka for the district after the fetch: the second pin did not add a taluka
        // row.
        assertEquals(1, DatabaseUtils.getTalukaByStateAndDistrict(ctx, "KARNATAKA", "MYSURU").size());
        assertEquals("HD09", DatabaseUtils.getDistrictHashKey(ctx, "29", "D09"));
        assertEquals(1, DatabaseUtils.getDistrictByStateCode(ctx, "29").size());
    }

    @Test
    public void bankModificationBucketIsKeptApartFromTheBasicOne() throws Exception {
        // The BKT record lists BASIC_MOD and BANK_MOD entries with values prefixed "b#". Each is
        // expected in its own preference with the "b#" prefix removed.
        download(rec("9001", "BKT", "BASIC_MOD" + D + "b#farmer/%s/basic-mod/" + L + "BANK_MOD" + D + "b#farmer/%s/bank-mod/"));
        AppPreferences preferences = new AppPreferences(ctx);
        assertEquals("farmer/%s/basic-mod/", preferences.getModifiedFarmerBasicDetailsBucket());
        assertEquals("farmer/%s/bank-mod/", preferences.getModifiedFarmerBankDetailsBucket());
    }

    /**
     * Turns the commodity codes into a string in list order, e.g. "[MAIZE, WHEAT]", so one assert
     * also checks order.
     */
    private static String names(ArrayList<ModelCommodity> list) {
        return list.stream().map(ModelCommodity::getCommodity).collect(Collectors.toList()).toString();
    }
}
