/*
 * Stand-in for the business server (test/demo only): one request as the app sends it
 * (KEYµVALUEß...÷°, parser/encoder/*), read by key. A key sent twice keeps its first value; values
 * " " and the text "null" count as absent.
 */
package com.fenvivio.ump.pc.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Request {

    final String text;
    private final Map<String, String> fields = new LinkedHashMap<>();
    /** Address and port the app reached this stand-in on; 10001 hands them out as the business server. */
    final String localHost;
    final int localPort;
    /** The calling device's registration, set by the Router for business transaction codes. */
    ServerState.DeviceBinding device;

    Request(String text, String localHost, int localPort) {
        this.text = text;
        this.localHost = localHost;
        this.localPort = localPort;
        String body = text.split(Reply.MESSAGE_END, -1)[0];
        body = body.split(Reply.RECORD_END, -1)[0];
        for (String pair : body.split(Reply.PAIR_SEPARATOR)) {
            int at = pair.indexOf(Reply.VALUE_SEPARATOR);
            if (at > 0 && !fields.containsKey(pair.substring(0, at)))
                fields.put(pair.substring(0, at), pair.substring(at + 1));
        }
    }

    /** The trimmed value of a key, or null when absent, blank or "null". */
    String value(String key) {
        String value = fields.get(key);
        if (value == null || value.trim().isEmpty() || value.trim().equals("null"))
            return null;
        return value.trim();
    }

    String required(String key) {
        String value = value(key);
        if (value == null)
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: " + key + " is missing.");
        return value;
    }

    /** Android id (API 29 and later) and IMEI (earlier), whichever the app sent. */
    List<String> deviceIds() {
        List<String> ids = new ArrayList<>();
        if (value("ANDID") != null)
            ids.add(value("ANDID"));
        if (value("IMEI") != null)
            ids.add(value("IMEI"));
        return ids;
    }
}
