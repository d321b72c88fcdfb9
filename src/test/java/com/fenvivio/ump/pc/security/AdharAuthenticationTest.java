package com.fenvivio.ump.pc.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        assertFalse(AdharAuthentication.authenticateAadharNumber("2341 2341 2346"));
        assertFalse(AdharAuthentication.authenticateAadharNumber(null));
    }
}
