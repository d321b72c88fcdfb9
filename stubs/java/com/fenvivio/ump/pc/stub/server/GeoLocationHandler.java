/*
 * Stand-in for the business server (test/demo only): TC 9083, the centre's geo-location from
 * SettingsActivity (encoder GeoLocationEncoder, decoder GeoLocationDecoder). Stored for the user's
 * own centre; the master download (9001, CFLAG fields 19/20) returns it.
 */
package com.fenvivio.ump.pc.stub.server;

final class GeoLocationHandler implements TransactionHandler {

    private final Seed seed;
    private final ServerState state;

    GeoLocationHandler(Seed seed, ServerState state) {
        this.seed = seed;
        this.state = state;
    }

    @Override
    public Reply handle(Request request) {
        String centre = request.required("MR");
        String userCentre = Seed.str(seed.find("users", "mobile", request.device.mobile), "centre");
        if (!centre.equalsIgnoreCase(userCentre))
            throw new RequestException(Router.INVALID_MAP_ID, "Centre " + centre + " is not mapped to this user.");
        String latitude = request.required("LAT");
        String longitude = request.required("LONG");
        try {
            Double.parseDouble(latitude);
            Double.parseDouble(longitude);
        } catch (NumberFormatException e) {
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: LAT/LONG are not numbers.");
        }
        state.setCentreLocation(userCentre, latitude, longitude);
        BusinessServerStub.log("geo-location of centre " + userCentre + ": " + latitude + ", " + longitude);
        return new Reply().record(9083).field("STATUS", "CONFIRMED");
    }
}
