/*
 * Stand-in for the business server (test/demo only): TC 10014, OTP issue on the router (encoder
 * EncoderFetchOtp, decoder DecoderFetchOtp). The real server sends the OTP by SMS to the user's
 * mobile number; this stand-in writes it to its log instead (BusinessServerStub.getLastOtp reads
 * it back for tests).
 */
package com.fenvivio.ump.pc.stub.server;

final class FetchOtpHandler implements TransactionHandler {

    private final Seed seed;
    private final ServerState state;

    FetchOtpHandler(Seed seed, ServerState state) {
        this.seed = seed;
        this.state = state;
    }

    @Override
    public Reply handle(Request request) {
        String mobile = request.required("ID");
        if (seed.find("users", "mobile", mobile) == null)
            throw new RequestException(Router.INVALID_USER, "Mobile number " + mobile + " is not registered.");
        String otp = state.issueOtp(mobile);
        BusinessServerStub.log("OTP for mobile " + mobile + ": " + otp + " (valid " + ServerState.OTP_VALIDITY_MS / 1000 + " s)");
        return new Reply().record(10014)
                .field("MSG", "OTP sent to mobile number " + mobile + ".");
    }
}
