/*
 * Builds lot identifiers by joining a date-and-instance prefix to a short code, with a hyphen
 * between them. The short code is derived from the last code stored in AppPreferences.
 * generateLotID and generateLotRefId differ only in which stored code they read. Both take the
 * weekday letter from getDayChar and the next code from generateNewLotShortCode. That method steps
 * the rightmost character through CharacterHolder's cycle and carries the wrap leftward. After an
 * all-Z value it moves to the shortest code one character longer. The static preferences field is
 * shared state that each generate call replaces before use.
 */
package com.fenvivio.ump.pc.algorithm;

import android.content.Context;
import android.text.TextUtils;

import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.exceptions.LotLimitException;

import java.io.Serializable;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <h1>Auto generate the next Lot Short Code (Lot ID) for the system
 * </h1>
 * This algorithm builds the Lot ID from the day, year, week and instance ID,
 * followed by a short code that advances through 1-Z, 11-ZZ, 111-ZZZ and 1111-ZZZZ.
 */
public class LotShortCodeGerenater implements Serializable{

    private static final long serialVersionUID = 3508046931314343211L;

    /**
     * Shared across calls and reassigned by each generate method. The private helpers read this
     * field instead of taking preferences as a parameter.
     */
    private static AppPreferences preferences;

    /**
     * Returns two elements: the full lot ID first and the bare short code second. For example,
     * take a Monday in week 5, instance ID "7" and stored last code "1Z". The ID is "M", the year
     * digit, "05", "7", then "-21", and the short code is "21". This method makes no call to store
     * the new code.
     */
    public static String[] generateLotID(Context context) throws LotLimitException {

        preferences = new AppPreferences(context);
        Calendar c = Calendar.getInstance();
        String LOT;

        String year =String.valueOf(c.get(Calendar.YEAR));
        // For a four-digit year, substring(3) keeps only the final character, so one year digit
        // enters the ID.
        String lastTwoDigits=year.substring(3);

        String week=String.valueOf(c.get(Calendar.WEEK_OF_YEAR));

        // Pads weeks 1-9 with a leading zero so the week part is always two characters, e.g. week
        // 7 becomes "07".
        if(c.get(Calendar.WEEK_OF_YEAR)<10)
            week="0"+week;


        String day="";
        String instanceID = preferences.getInstanceID();

        day = getDayChar();

        LOT = day + lastTwoDigits + week + instanceID;
        // Throws LotLimitException when the stored code is "ZZZZ".
        String shortCode = generateNewLotShortCode(preferences.getLastLotShortCode());
        String finalResult = (LOT + "-" + shortCode);
        return new String[]{finalResult, shortCode};
    }

    /**
     * Builds the same layout as generateLotID. The only difference is that the short code follows
     * the value from getLastLotShortCodeLotRef.
     */
    public static String[] generateLotRefId(Context context) throws LotLimitException {

        preferences = new AppPreferences(context);
        Calendar c = Calendar.getInstance();
        String LOT;

        String year =String.valueOf(c.get(Calendar.YEAR));
        String lastTwoDigits=year.substring(3);

        String week=String.valueOf(c.get(Calendar.WEEK_OF_YEAR));

        if(c.get(Calendar.WEEK_OF_YEAR)<10)
            week="0"+week;


        String day="";
        String instanceID = preferences.getInstanceID();

        day = getDayChar();

        LOT = day + lastTwoDigits + week + instanceID;
        String shortCode = generateNewLotShortCode(preferences.getLastLotShortCodeLotRef());
        String finalResult = (LOT + "-" + shortCode);
        return new String[]{finalResult, shortCode};
    }

    /**
     * Sunday takes "N" and Thursday takes "H", so the seven letters stay distinct from Saturday's
     * "S" and Tuesday's "T". The weekday comes from a new Calendar instance, separate from the
     * caller's.
     */
    public static String getDayChar() {

        Calendar c = Calendar.getInstance();
        String day = null;
        switch (c.get(Calendar.DAY_OF_WEEK)){
            case Calendar.SUNDAY: day = "N";
                break;
            case Calendar.MONDAY: day = "M";
                break;
            case Calendar.TUESDAY: day = "T";
                break;
            case Calendar.WEDNESDAY: day = "W";
                break;
            case Calendar.THURSDAY: day = "H";
                break;
            case Calendar.FRIDAY: day = "F";
                break;
            case Calendar.SATURDAY: day = "S";
                break;

        }

        return day;
    }

    /**
     * Uses a number from 1 to 99 followed by letters. An empty stored code gives "1A". Otherwise
     * the number is incremented, and the letters advance only when the number wraps. For example,
     * "5B" gives "6B". "99B" gives "1C", because increaseCounter returns 1 and 1 minus 1 is not
     * 99. It reads the static preferences field, so a generate method must have set that field
     * first.
     */
    private static String generateLotShortCode(Context ctx) {
        String newStringAlphabet;

        if (TextUtils.isEmpty(preferences.getLastLotShortCode()))
            newStringAlphabet = "1A";
        else {
            String str = preferences.getLastLotShortCode();
            String currentAlphabets = parse(str);
            int lastNumber = extractLastSeqNumber(str);
            int counterInt = increaseCounter(lastNumber);

            if ((counterInt - 1) == lastNumber) // counter didn't wrap past 99, so the letters stay the same
                newStringAlphabet = counterInt + currentAlphabets;
            else
                newStringAlphabet = counterInt + increaseAlphabet(currentAlphabets);
        }

        return newStringAlphabet;
    }

    /**
     * Concatenates every character that is not a letter, so "12AB" gives 12. If there are no such
     * characters, Integer.parseInt receives an empty string and throws NumberFormatException.
     */
    private static int extractLastSeqNumber(String str) {
        final Pattern r = Pattern.compile("[^A-Za-z]");

        Matcher m = r.matcher(str);
        StringBuilder sb = new StringBuilder();

        while (m.find()) {
            sb.append(m.group());
        }

        return Integer.parseInt(sb.toString());
    }

    /**
     * Keeps every non-digit character in order, so "12AB" gives "AB".
     */
    private static String parse(String str) {
        final Pattern r = Pattern.compile("[^\\d]");

        Matcher m = r.matcher(str);
        StringBuilder sb = new StringBuilder();

        while (m.find()) {
            sb.append(m.group());
        }

        return sb.toString();
    }

    /**
     * Increments the letters like an odometer from the right. A letter below Z steps up and the
     * loop stops; a Z becomes A and carries left. For example, "AZ" gives "BA".
     */
    private static String increaseAlphabet(String alphabet) {
        char[] carr = alphabet.toCharArray();

        int len = carr.length;
        boolean[] maxxed = new boolean[len];
        int i;
        for (i = len - 1; i > -1; i--) {
            char c = carr[i];
            if (++c <= 'Z') {
                maxxed[i] = false;
                carr[i] = c;
                break;
            } else {
                maxxed[i] = true;
                carr[i] = 'A';
            }
        }
        // Counts the positions that wrapped. Only when all of them did, as with "ZZ", is the
        // result one letter longer: "AAA".
        int counter = 0;
        for (i = 0; i < len; i++) {
            if (maxxed[i])
                counter++;
        }

        if (counter == carr.length) {
            StringBuilder s = new StringBuilder();

            for (i = 0; i < (carr.length + 1); i++)
                s.append("A");

            return s.toString();
        }

        return new String(carr);
    }

    //Returns a counter that increases from 1-99 and then wraps back to 1
    private static int increaseCounter(int counter) {
        int _lastCounter = counter;

        _lastCounter = _lastCounter + 1;

        // For example, 99 becomes 1 instead of 100. Callers detect the wrap because the result is
        // no longer one more than the input.
        if (_lastCounter > 99)
            _lastCounter = 1;

        return _lastCounter;
    }

    // Main method that handles the alphabetical logic
    private static String generateNewLotShortCode(String value) throws LotLimitException {

        String nextShortCode = null;

        // A null or empty previous code starts the sequence at "1" through CharacterHolder.
        if (TextUtils.isEmpty(value))
            nextShortCode = CharacterHolder.nextChar(value);
        else {
            // The length selects the case. A value longer than four characters matches no case,
            // and null is returned.
            int length = value.length();

            switch (length) {
                case Category.LENGHT_1:
                    // A lone Z rolls over to "11", the first two-character code, instead of
                    // wrapping to "1".
                    if (value.equalsIgnoreCase("Z"))
                        nextShortCode = "11";
                    else
                        nextShortCode = CharacterHolder.nextChar(value);
                    break;
                case Category.LENGHT_2:
                    if (value.equalsIgnoreCase("ZZ"))
                        nextShortCode = "111";
                    else {
                        char[] chars = value.toCharArray();

                        String _0 = "" + chars[0];
                        String _1 = (CharacterHolder.nextChar("" + chars[1]));

                        // The first character advances only when the last one wrapped from Z to
                        // "1". For example, "1Z" gives "21" and "A9" gives "AA".
                        if (_1.equalsIgnoreCase("1"))
                            _0 = (CharacterHolder.nextChar(_0));

                        nextShortCode = _0 + _1;
                    }
                    break;
                case Category.LENGHT_3:
                    if (value.equalsIgnoreCase("ZZZ"))
                        nextShortCode = "1111";
                    else {
                        char[] chars = value.toCharArray();

                        String _0 = "" + chars[0];
                        String _1 = "" + chars[1];
                        String _2 = (CharacterHolder.nextChar("" + chars[2]));

                        // Carries ripple left only while each advanced position has wrapped to
                        // "1", e.g. "1ZZ" gives "211".
                        if (_2.equalsIgnoreCase("1")) {
                            _1 = (CharacterHolder.nextChar(_1));
                            if (_1.equalsIgnoreCase("1")) {
                                _0 = (CharacterHolder.nextChar(_0));
                            }
                        }

                        nextShortCode = _0 + _1 + _2;
                    }
                    break;
                case Category.LENGHT_4:
                    // Four characters is the longest code, so "ZZZZ" has no successor and
                    // generation stops with LotLimitException.
                    if (value.equalsIgnoreCase("ZZZZ"))
                        throw new LotLimitException("No more LOT IDs can be created");
                    else {
                        char[] chars = value.toCharArray();

                        String _0 = "" + chars[0];
                        String _1 = "" + chars[1];
                        String _2 = "" + chars[2];
                        String _3 = (CharacterHolder.nextChar("" + chars[3]));

                        // Applies the same carry chain over four positions. For example, "19ZZ"
                        // gives "1A11", because the carry stops at "A".
                        if (_3.equalsIgnoreCase("1")) {
                            _2 = (CharacterHolder.nextChar(_2));
                            if (_2.equalsIgnoreCase("1")) {
                                _1 = (CharacterHolder.nextChar(_1));
                                if (_1.equalsIgnoreCase("1")) {
                                    _0 = (CharacterHolder.nextChar(_0));
                                }
                            }
                        }

                        nextShortCode = _0 + _1 + _2 + _3;
                    }
                    break;
            }
        }

        return nextShortCode;
    }

    /**
     * These are the lengths the switch handles. Interface fields are implicitly static final
     * constants, which lets them serve as case labels.
     */
    private interface Category {
        int LENGHT_1 = 1;
        int LENGHT_2 = 2;
        int LENGHT_3 = 3;
        int LENGHT_4 = 4;
    }

}
