/*
 * Returns the successor of a single-character value in the cycle 0-9 then A-Z, wrapping from Z
 * back to 0, using a static map built on the first call. nextChar creates the private singleton
 * before it builds the map, because buildMap fills the map through that instance. An empty or null
 * reference returns START_INT_VALUE.
 */
package com.fenvivio.ump.pc.utils;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

public class CharacterHolder implements Serializable {
    private static final long serialVersionUID = -8981385302426347673L;

    private static HashMap<String, String> mapChars;
    private static CharacterHolder holder;
    private static final String START_INT_VALUE = "001";

    public static String nextChar(String ref) {
        if (holder == null) {
            holder = new CharacterHolder();
        }

        if (mapChars == null) {
            holder.buildMap();
        }

        if (TextUtils.isEmpty(ref)) {
            return START_INT_VALUE;
        }

        // Keys are single digits or uppercase letters, for example "9" gives "A" and "Z" gives
        // "0"; any other string, lowercase letters included, gives null.
        return mapChars.get(ref);
    }

    private CharacterHolder() {
    }

    private void buildMap() {
        if (mapChars == null) {
            mapChars = new HashMap<String, String>();
        }

        // Relies on holder having been set by nextChar before this call.
        holder.startBuildingMap();
    }

    private void startBuildingMap() {
        mapChars.put("0", "1");
        mapChars.put("1", "2");
        mapChars.put("2", "3");
        mapChars.put("3", "4");
        mapChars.put("4", "5");
        mapChars.put("5", "6");
        mapChars.put("6", "7");
        mapChars.put("7", "8");
        mapChars.put("8", "9");
        mapChars.put("9", "A");
        mapChars.put("A", "B");
        mapChars.put("B", "C");
        mapChars.put("C", "D");
        mapChars.put("D", "E");
        mapChars.put("E", "F");
        mapChars.put("F", "G");
        mapChars.put("G", "H");
        mapChars.put("H", "I");
        mapChars.put("I", "J");
        mapChars.put("J", "K");
        mapChars.put("K", "L");
        mapChars.put("L", "M");
        mapChars.put("M", "N");
        mapChars.put("N", "O");
        mapChars.put("O", "P");
        mapChars.put("P", "Q");
        mapChars.put("Q", "R");
        mapChars.put("R", "S");
        mapChars.put("S", "T");
        mapChars.put("T", "U");
        mapChars.put("U", "V");
        mapChars.put("V", "W");
        mapChars.put("W", "X");
        mapChars.put("X", "Y");
        mapChars.put("Y", "Z");
        mapChars.put("Z", "0");
    }
}
