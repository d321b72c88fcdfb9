/*
 * Checks lot id generation against values held in AppPreferences. Each generateLotID call reads
 * the last stored short code, advances it, and returns a pair: the full id at index 0 and the new
 * short code at index 1. The tests seed the stored code first and then read the result, so the
 * order of set and generate calls matters. A separate lot-ref counter is checked to move on its
 * own.
 */
package com.fenvivio.ump.pc.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.exceptions.LotLimitException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lot-id rules: the short code advances with carry and the id carries day, year, week and instance. */
@RunWith(RobolectricTestRunner.class)
public class LotShortCodeGerenaterTest {

    /**
     * Stores last as the previous lot short code so that the next generateLotID starts from it,
     * then keeps only the short code (index 1). Preferences persist within a test, so each call
     * depends on the one before it.
     */
    private String next(Context context, String last) throws LotLimitException {
        new AppPreferences(context).setLastLotShortCode(last);
        return LotShortCodeGerenater.generateLotID(context)[1];
    }

    @Test
    public void shortCodeCarriesAcrossPositionsAndStopsAtTheLastCode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new AppPreferences(context).setInstanceID("07");
        String[] id = LotShortCodeGerenater.generateLotID(context);
        // The full id must be one letter from NMTWHFS, three digits, the instance id "07" set just
        // above, a hyphen, and then the short code returned beside it.
        assertTrue(id[0], id[0].matches("[NMTWHFS]\\d\\d\\d07-" + id[1]));

        // Worked carries: "Z" is the last symbol of a position, so it rolls over and a position is
        // added ("11"). "9Z" gives "A1", so letters follow digits. "ZZZ" gives "1111". "ZZZZ" has
        // no successor and throws LotLimitException.
        assertEquals("11", next(context, "Z"));
        assertEquals("21", next(context, "1Z"));
        assertEquals("A1", next(context, "9Z"));
        assertEquals("211", next(context, "1ZZ"));
        assertEquals("1111", next(context, "ZZZ"));
        try {
            next(context, "ZZZZ");
            fail("ZZZZ is the last lot code");
        } catch (LotLimitException expected) {
        }
    }

    @Test
    public void lotRefCounterIsKeptApartFromTheLotCounter() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences preferences = new AppPreferences(context);
        preferences.setLastLotShortCode("5");
        preferences.setLastLotShortCodeLotRef("B");
        // With "5" stored for lots and "B" for lot refs, each generator advances only its own
        // value: "6" and "C".
        assertEquals("6", LotShortCodeGerenater.generateLotID(context)[1]);
        assertEquals("C", LotShortCodeGerenater.generateLotRefId(context)[1]);
    }
}
