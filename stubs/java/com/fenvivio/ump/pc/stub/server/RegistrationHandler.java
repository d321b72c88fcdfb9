/*
 * Stand-in for the business server (test/demo only): TC 10001, device registration / handshake on
 * the router (encoder Registration, decoder DecodeRegistration). A seeded user whose device (Android
 * id or IMEI) is registered gets the device's instance id and this stand-in's own address as the
 * business server; an unknown device gets 542, which sends the app to OTP (10014/10015).
 */
package com.fenvivio.ump.pc.stub.server;

import java.util.List;
import java.util.Map;

final class RegistrationHandler implements TransactionHandler {

    private final Seed seed;
    private final ServerState state;

    RegistrationHandler(Seed seed, ServerState state) {
        this.seed = seed;
        this.state = state;
    }

    @Override
    public Reply handle(Request request) {
        String mobile = request.required("ID");
        Map<String, Object> user = seed.find("users", "mobile", mobile);
        if (user == null)
            throw new RequestException(Router.INVALID_USER, "Mobile number " + mobile + " is not registered.");
        List<String> deviceIds = request.deviceIds();
        if (deviceIds.isEmpty())
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: no device id.");
        ServerState.DeviceBinding device = state.device(mobile, deviceIds);
        if (device == null)
            throw new RequestException(Router.DEVICE_NOT_REGISTERED, "This device is not registered for mobile number "
                    + mobile + ". Verify it with the OTP sent to that number.");
        Map<String, Object> centre = seed.find("centres", "code", Seed.str(user, "centre"));
        if (centre == null)
            throw new RequestException(Router.INVALID_MAP_ID, "No procurement centre is mapped to mobile number " + mobile + ".");

        // Fields by position: 1 user id, 2 INID, 3 business host, 4 business port, 5 owner,
        // 6 state, 7 map id, 8 market (centre), 9 sub-market (society).
        return new Reply().record(10001)
                .field("UID", Seed.str(user, "userId"))
                .field("INID", state.instanceId(device))
                .field("IP", request.localHost)
                .field("PORT", request.localPort)
                .field("OWNER", Seed.str(seed.server(), "owner"))
                .field("STATE", Seed.str(centre, "state"))
                .field("MAPID", Seed.str(user, "mapId"))
                .field("MKT", Seed.str(centre, "code"))
                .field("SMKT", Seed.str(Seed.object(centre, "society"), "code"));
    }
}
