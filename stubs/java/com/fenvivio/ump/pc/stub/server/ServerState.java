/*
 * Stand-in for the business server (test/demo only): what it learns from the app, kept in memory
 * for as long as it runs: devices registered to users (seeded or verified by OTP) with their
 * instance ids (INID), the OTPs issued, centre geo-locations, error reports, and the lots taken in
 * (9003, 9074..9077, 9113) with their bag QR codes (9082).
 */
package com.fenvivio.ump.pc.stub.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ServerState {

    /** Matches the 180-second countdown of the app's OTP screen (OTPActivity). */
    static final long OTP_VALIDITY_MS = 180000;

    /** A device (Android id or IMEI) registered to a user's mobile number. */
    static final class DeviceBinding {
        final String mobile;
        final String deviceId;
        /** Given on the first successful 10001; business requests must carry it. */
        String instanceId;

        DeviceBinding(String mobile, String deviceId) {
            this.mobile = mobile;
            this.deviceId = deviceId;
        }
    }

    final Inventory inventory;
    private final List<DeviceBinding> devices = new ArrayList<>();
    /** mobile -> {otp, issued at (ms)} */
    private final Map<String, String[]> otps = new HashMap<>();
    /** centre code -> {latitude, longitude} */
    private final Map<String, String[]> centreLocations = new HashMap<>();
    private final List<Map<String, String>> errorReports = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int lastInstanceId = 10000;

    ServerState(Seed seed) {
        inventory = new Inventory(seed);
        for (Map<String, Object> user : seed.list("users"))
            for (String deviceId : Seed.strings(user, "devices"))
                devices.add(new DeviceBinding(Seed.str(user, "mobile"), deviceId));
    }

    /** The user's registered device among the ids the request carries, or null. */
    synchronized DeviceBinding device(String mobile, List<String> deviceIds) {
        for (DeviceBinding device : devices)
            if (device.mobile.equals(mobile) && deviceIds.contains(device.deviceId))
                return device;
        return null;
    }

    synchronized DeviceBinding deviceByInstanceId(String instanceId) {
        for (DeviceBinding device : devices)
            if (instanceId.equals(device.instanceId))
                return device;
        return null;
    }

    /** A device that has an INID, found by its ids (for requests sent before the app had an INID). */
    synchronized DeviceBinding deviceByIds(List<String> deviceIds) {
        for (DeviceBinding device : devices)
            if (device.instanceId != null && deviceIds.contains(device.deviceId))
                return device;
        return null;
    }

    synchronized DeviceBinding bind(String mobile, String deviceId) {
        DeviceBinding device = device(mobile, java.util.Collections.singletonList(deviceId));
        if (device == null) {
            device = new DeviceBinding(mobile, deviceId);
            devices.add(device);
        }
        return device;
    }

    synchronized String instanceId(DeviceBinding device) {
        if (device.instanceId == null)
            device.instanceId = String.valueOf(++lastInstanceId);
        return device.instanceId;
    }

    /** A new six-digit OTP for the mobile number; it replaces any earlier one. */
    synchronized String issueOtp(String mobile) {
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(mobile, new String[]{otp, String.valueOf(System.currentTimeMillis())});
        return otp;
    }

    synchronized String lastOtp(String mobile) {
        String[] otp = otps.get(mobile);
        return otp == null ? null : otp[0];
    }

    /** Null when the OTP is the one last issued and still valid (it is then used up), else why not. */
    synchronized String checkOtp(String mobile, String otp) {
        String[] issued = otps.get(mobile);
        if (issued == null)
            return "No OTP has been issued for this mobile number. Please fetch a new OTP.";
        if (System.currentTimeMillis() - Long.parseLong(issued[1]) > OTP_VALIDITY_MS)
            return "OTP expired. Please fetch a new OTP.";
        if (!issued[0].equals(otp))
            return "Invalid OTP.";
        otps.remove(mobile);
        return null;
    }

    synchronized void setCentreLocation(String centre, String latitude, String longitude) {
        centreLocations.put(centre, new String[]{latitude, longitude});
    }

    synchronized String[] centreLocation(String centre) {
        return centreLocations.get(centre);
    }

    synchronized void addErrorReport(Map<String, String> report) {
        errorReports.add(report);
    }

    synchronized List<Map<String, String>> errorReports() {
        return new ArrayList<>(errorReports);
    }

    /** Lots by lot id / lot reference (9003, 9074 and the steps after), each as field -> value. */
    private final Map<String, Map<String, String>> lots = new HashMap<>();
    /** Bag QR codes (9082) -> the lot reference they were given to. */
    private final Map<String, String> qrCodes = new HashMap<>();

    /** Records a new lot; false when the id is already taken. */
    synchronized boolean addLot(String lotId, Map<String, String> lot) {
        if (lots.containsKey(lotId))
            return false;
        lots.put(lotId, lot);
        return true;
    }

    /** The lot with this id (changes to it are kept), or null. */
    synchronized Map<String, String> lot(String lotId) {
        return lots.get(lotId);
    }

    synchronized List<Map<String, String>> lots() {
        return new ArrayList<>(lots.values());
    }

    /**
     * Gives the bag QR codes to the lot unless another lot holds one of them: then none is given
     * and that lot is returned; else the lot itself.
     */
    synchronized String claimQrCodes(List<String> codes, String lotRef) {
        for (String code : codes)
            if (qrCodes.containsKey(code) && !qrCodes.get(code).equals(lotRef))
                return qrCodes.get(code);
        for (String code : codes)
            qrCodes.put(code, lotRef);
        return lotRef;
    }

    /** Adds the quantity of a lot taken in to the centre's stock (the one ledger 9005/9006/9022 use) and returns the new balance. */
    synchronized double addInventory(String centre, String item, String season, double quantity) {
        return inventory.add(centre, item, season, quantity);
    }
}
