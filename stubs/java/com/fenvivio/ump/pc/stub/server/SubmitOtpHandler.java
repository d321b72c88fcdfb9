/*
 * Stand-in for the business server (test/demo only): TC 10015, OTP check on the router (encoder
 * EncoderSubmitOtp, decoder DecoderSubmitOtp). The right OTP, within its validity, registers the
 * sending device to the mobile number, so the next 10001 from it succeeds.
 */
package com.fenvivio.ump.pc.stub.server;

import java.util.List;

final class SubmitOtpHandler implements TransactionHandler {

    private final Seed seed;
    private final ServerState state;

    SubmitOtpHandler(Seed seed, ServerState state) {
        this.seed = seed;
        this.state = state;
    }

    @Override
    public Reply handle(Request request) {
        String mobile = request.required("ID");
        if (seed.find("users", "mobile", mobile) == null)
            throw new RequestException(Router.INVALID_USER, "Mobile number " + mobile + " is not registered.");
        List<String> deviceIds = request.deviceIds();
        if (deviceIds.isEmpty())
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: no device id.");
        String failure = state.checkOtp(mobile, request.required("LOTP"));
        if (failure != null)
            throw new RequestException(Router.INVALID_OTP, failure);
        state.bind(mobile, deviceIds.get(0));
        BusinessServerStub.log("device " + deviceIds.get(0) + " registered for mobile " + mobile);
        return new Reply().record(10015)
                .field("MSG", "OTP verified. This device is now registered for mobile number " + mobile + ".");
    }
}
