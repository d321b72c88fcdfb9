/*
 * Stand-in for the business server (test/demo only): TC 1000, the error reports of the app's
 * error-report library (errorloggingmanager ReportError.encode/decode). Each report is stored;
 * the reply TC 1000 tells the library to delete its copy.
 */
package com.fenvivio.ump.pc.stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

final class ErrorReportHandler implements TransactionHandler {

    private static final String[] KEYS = {"INID", "RTC", "PRM", "ERCODE", "ERMSG", "MOB", "UID", "CNTR", "STATE", "SMSDT", "AV"};

    private final ServerState state;

    ErrorReportHandler(ServerState state) {
        this.state = state;
    }

    @Override
    public Reply handle(Request request) {
        request.required("RTC");
        request.required("ERCODE");
        Map<String, String> report = new LinkedHashMap<>();
        for (String key : KEYS)
            report.put(key, request.value(key));
        state.addErrorReport(report);
        BusinessServerStub.log("error report stored: " + report);
        return new Reply().record(Router.ERROR_REPORT).field("STATUS", "OK");
    }
}
