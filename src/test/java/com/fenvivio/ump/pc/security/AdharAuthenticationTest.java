package com.fenvivio.ump.pc.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** An Aadhaar number is 12 digits, does not start with 0 or 1, and ends with its Verhoeff check digit. */
public class AdharAuthenticationTest {

    @Test
    public void acceptsOnlyTwelveDigitsWithTheVerhoeffCheckDigit() {
        assertTrue(AdharAuthentication.authenticateAadharNumber("539172640838"));
        assertFalse(AdharAuthentication.authenticateAadharNumber("539172640835"));  // wrong check digit
        assertFalse(AdharAuthentication.authenticateAadharNumber("359172640838"));  // swapped digits
        assertFalse(AdharAuthentication.authenticateAadharNumber("123412341234"));  // leading 1
        assertFalse(AdharAuthentication.authenticateAadharNumber("23412341234"));   // 11 digits
        assertFalse(AdharAuthentication.authenticateAadharNumber(null));
    }

    /** The screens' callers count on the check throwing for a character that is not a digit: a masked number keeps its earlier result. */
    @Test
    public void throwsForAMaskedNumberOrSpaces() {
        for (String number : new String[]{"XXXXXXXXXXXX", "2341 2341 2346"}) {
            try {
                AdharAuthentication.authenticateAadharNumber(number);
                fail(number);
            } catch (NumberFormatException expected) {
            }
        }
    }
}
