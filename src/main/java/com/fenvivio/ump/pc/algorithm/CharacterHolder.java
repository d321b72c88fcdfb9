/*
 * Maps each symbol of a 35-step cycle, 1-9 then A-Z, to its successor, for callers that advance a
 * code one position at a time. nextChar, the only public entry, builds the shared static map on
 * first use, so callers need no setup call before it.
 */
package com.fenvivio.ump.pc.algorithm;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

public class CharacterHolder implements Serializable {

    private static final long   serialVersionUID    = -8981385302426347673L;

    private static CharacterHolder  holder          = null;
    private static HashMap<String, String>  mapChars    = null;
    private static final String START_INT_VALUE      = "1";

    private CharacterHolder(){
    }

    /**
     * A null or empty key returns "1", so a sequence with no previous value starts at the
     * beginning. Any other key returns its successor from the map, e.g. "9" gives "A" and "Z"
     * gives "1". Keys outside the map, such as lowercase letters or strings of several characters,
     * get null from the HashMap lookup.
     */
    public static String nextChar(String key){

        if(holder == null)
            holder = new CharacterHolder();

        if(mapChars == null)
            holder.buildMap();

        if(TextUtils.isEmpty(key))
            return START_INT_VALUE;
        else
            return mapChars.get(key);
    }

    /**
     * Creates the map only if it is absent, then fills it through the shared instance.
     */
    private void buildMap(){

        if(mapChars == null)
            mapChars = new HashMap<>();

        holder.startBuildingMap();
    }

    private void startBuildingMap(){
        // Sequence runs 1-9, then A-Z, and Z wraps back to 1

        mapChars.put(START_INT_VALUE, "2");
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
        mapChars.put("Z", START_INT_VALUE);

    }

}
