package com.fenvivio.ump.pc.security;

/**
 * Checks whether a number can be an Aadhaar number: 12 digits, the first not 0 or 1, and the last
 * digit the Verhoeff check digit of the first eleven.
 */
public class AdharAuthentication {

    /**
     * Multiplication table of the dihedral group D5.
     */
    private static final int[][] D = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
            {1, 2, 3, 4, 0, 6, 7, 8, 9, 5},
            {2, 3, 4, 0, 1, 7, 8, 9, 5, 6},
            {3, 4, 0, 1, 2, 8, 9, 5, 6, 7},
            {4, 0, 1, 2, 3, 9, 5, 6, 7, 8},
            {5, 9, 8, 7, 6, 0, 4, 3, 2, 1},
            {6, 5, 9, 8, 7, 1, 0, 4, 3, 2},
            {7, 6, 5, 9, 8, 2, 1, 0, 4, 3},
            {8, 7, 6, 5, 9, 3, 2, 1, 0, 4},
            {9, 8, 7, 6, 5, 4, 3, 2, 1, 0}
    };

    /**
     * Permutation applied to a digit according to its position from the right.
     */
    private static final int[][] P = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
            {1, 5, 7, 6, 2, 8, 3, 0, 9, 4},
            {5, 8, 0, 3, 7, 9, 6, 1, 4, 2},
            {8, 9, 1, 6, 0, 4, 3, 5, 2, 7},
            {9, 4, 5, 3, 1, 2, 6, 8, 7, 0},
            {4, 2, 8, 6, 5, 7, 3, 9, 0, 1},
            {2, 7, 9, 3, 8, 0, 6, 4, 1, 5},
            {7, 0, 4, 6, 9, 1, 3, 2, 5, 8}
    };

    /**
     * Returns true when aadharNumber is a valid Aadhaar number, false for null, a wrong length, a
     * leading 0 or 1 or a wrong check digit.
     *
     * @throws NumberFormatException when the number holds a character that is not a digit, such as
     *                               a space or the X of a masked number
     */
    public static boolean authenticateAadharNumber(String aadharNumber) {
        if (aadharNumber == null) {
            return false;
        }
        if (!aadharNumber.matches("[0-9]*")) {
            throw new NumberFormatException("Not a number: " + aadharNumber);
        }
        if (!aadharNumber.matches("[2-9][0-9]{11}")) {
            return false;
        }
        int check = 0;
        for (int i = 0; i < aadharNumber.length(); i++) {
            int digit = aadharNumber.charAt(aadharNumber.length() - 1 - i) - '0';
            check = D[check][P[i % 8][digit]];
        }
        return check == 0;
    }
}
