/*
 * Stand-in for the business server (test/demo only): builds a reply the way the app's decoders
 * read it (parser/decoder/*): records of TCµcodeßKEYµVALUEß..., records separated by ÷, one ° at
 * the end. Fields are read by position, so the keys are only labels; a value must not be empty, so
 * a missing one is sent as " ".
 */
package com.fenvivio.ump.pc.stub.server;

import java.util.List;

final class Reply {

    /** The app's separators, as in its utils/Constants.TcpHandler: ß µ ± ² ÷ °. */
    static final String PAIR_SEPARATOR = "\u00df";
    static final String VALUE_SEPARATOR = "\u00b5";
    static final String PART_SEPARATOR = "\u00b1";
    static final String ENTRY_SEPARATOR = "\u00b2";
    static final String RECORD_END = "\u00f7";
    static final String MESSAGE_END = "\u00b0";

    private final StringBuilder text = new StringBuilder();

    Reply record(int tc) {
        if (text.length() > 0)
            text.append(RECORD_END);
        text.append("TC").append(VALUE_SEPARATOR).append(tc)
                .append(PAIR_SEPARATOR);
        return this;
    }

    Reply field(String key, Object value) {
        String text = value == null || value.toString().isEmpty() ? " " : value.toString();
        return append(key, text);
    }

    /** A key with no value: only for fields the decoder reads with a fallback for "nothing". */
    Reply emptyField(String key) {
        return append(key, "");
    }

    private Reply append(String key, String value) {
        text.append(key).append(VALUE_SEPARATOR).append(value)
                .append(PAIR_SEPARATOR);
        return this;
    }

    /**
     * The error record every decoder can read: the message at fields 1 to 4, because most decoders
     * read it at 1, some at 2 or 3.
     */
    static Reply error(int code, String message) {
        return new Reply().record(code).field("STATUS", message).field("STATUS", message)
                .field("STATUS", message).field("STATUS", message);
    }

    /** Joins sub-fields with ±. */
    static String parts(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0)
                sb.append(PART_SEPARATOR);
            sb.append(part == null || part.toString().isEmpty() ? " " : part);
        }
        return sb.toString();
    }

    /** Joins sub-records with ². */
    static String entries(List<String> entries) {
        return String.join(ENTRY_SEPARATOR, entries);
    }

    /** The separators shown as the app logs them (Utils.encodePackets). */
    static String readable(String packet) {
        return packet.replace(PAIR_SEPARATOR, "|")
                .replace(VALUE_SEPARATOR, "=")
                .replace(PART_SEPARATOR, "`")
                .replace(RECORD_END, "~")
                .replace(MESSAGE_END, "^")
                .replace(ENTRY_SEPARATOR, "#");
    }

    @Override
    public String toString() {
        return text + RECORD_END + MESSAGE_END;
    }
}
