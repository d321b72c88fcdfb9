/*
 * Stand-in for the business server (test/demo only): hands each request to the handler of its
 * transaction code (one handler per code), after the checks the real server makes: app version
 * (920) for every code but the error report, and for business codes a registered device with a
 * known instance id (915 so the app registers again through RouteTask, 542 for another device).
 * An unknown code gets 908, a request it cannot read 912.
 */
package com.fenvivio.ump.pc.stub.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Router {

    /** Codes of the real server (several listed in errorloggingmanager CommonUtils.ERR_TC). */
    static final int DEVICE_NOT_REGISTERED = 542;
    static final int INVALID_USER = 904;
    static final int INVALID_OTP = 906;
    static final int INVALID_TRANSCODE = 908;
    static final int PACKET_MALFORMED = 912;
    static final int USER_NOT_LOGGED_IN = 915;
    static final int INVALID_VERSION = 920;
    static final int INVALID_MAP_ID = 954;
    static final int ERROR_REPORT = 1000;

    private final Map<Integer, TransactionHandler> handlers = new HashMap<>();
    private final Set<Integer> businessCodes = new HashSet<>();
    private final Seed seed;
    private final ServerState state;

    Router(Seed seed, ServerState state) {
        this.seed = seed;
        this.state = state;
    }

    /** A code answered without a registered device (router codes, error report). */
    void route(int tc, TransactionHandler handler) {
        handlers.put(tc, handler);
    }

    /** A business code: only for a registered device with its instance id. */
    void business(int tc, TransactionHandler handler) {
        handlers.put(tc, handler);
        businessCodes.add(tc);
    }

    String dispatch(Request request) {
        try {
            int tc;
            try {
                tc = Integer.parseInt(request.required("TC"));
            } catch (NumberFormatException e) {
                throw new RequestException(PACKET_MALFORMED, "Packet malformed: TC is not a number.");
            }
            TransactionHandler handler = handlers.get(tc);
            if (handler == null)
                throw new RequestException(INVALID_TRANSCODE, "Invalid transaction code " + tc + ".");
            if (tc != ERROR_REPORT)
                checkVersion(request);
            if (businessCodes.contains(tc))
                request.device = registeredDevice(request);
            return handler.handle(request).toString();
        } catch (RequestException e) {
            return Reply.error(e.code, e.getMessage()).toString();
        } catch (RuntimeException e) {
            BusinessServerStub.log("request failed: " + e);
            return Reply.error(PACKET_MALFORMED, "Packet malformed.").toString();
        }
    }

    private void checkVersion(Request request) {
        String version = request.value("AV") != null ? request.value("AV") : request.value("VER");
        List<String> accepted = seed.acceptedVersions();
        if (!accepted.contains(version))
            throw new RequestException(INVALID_VERSION, "App version " + version + " is not supported. Please install version "
                    + accepted.get(accepted.size() - 1) + ".");
    }

    private ServerState.DeviceBinding registeredDevice(Request request) {
        List<String> deviceIds = request.deviceIds();
        String instanceId = request.value("INID");
        ServerState.DeviceBinding device = instanceId != null ? state.deviceByInstanceId(instanceId) : state.deviceByIds(deviceIds);
        if (device == null)
            throw new RequestException(USER_NOT_LOGGED_IN, "User not logged in.");
        if (!deviceIds.contains(device.deviceId))
            throw new RequestException(DEVICE_NOT_REGISTERED, "Device is not registered for this user.");
        return device;
    }
}
