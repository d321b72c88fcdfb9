/*
 * Stand-in for the business server (test/demo only): TC 9057, deletion of a land record of a
 * farmer (encoder DeleteLandEncoder, decoder DeleteLandDetailsDecoder). The land is found by farmer,
 * survey number, commodity, season and location among those kept here (9053) and removed; the
 * reply carries the farmer's remaining total land area.
 */
package com.fenvivio.ump.pc.stub.server;

final class DeleteLandHandler implements TransactionHandler {

    static final int NOT_FOUND = 401;

    private final LandRegistrationHandler lands;

    DeleteLandHandler(LandRegistrationHandler lands) {
        this.lands = lands;
    }

    @Override
    public Reply handle(Request request) {
        String tacId = request.required("FTAC");
        // LDTL: 0 survey, 1 commodity, 2 season, 3 state, 4 district, 5 taluka, 6 e-crop, 7 normal land.
        String[] land = request.required("LDTL").split(Reply.PART_SEPARATOR, -1);
        if (land.length < 6 || land[0].trim().isEmpty() || land[1].trim().isEmpty())
            throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: land details incomplete.");
        if (!lands.change(tacId, land[0].trim(), land[1].trim(), land[3].trim(), land[4].trim(), land[5].trim(), land[2].trim(), null))
            throw new RequestException(NOT_FOUND, "Land " + land[0].trim() + " of farmer " + tacId + " is not registered.");
        return new Reply().record(9057).field("STATUS", "Land details deleted.").field("FTAC", tacId)
                .field("SNO", land[0].trim()).field("COM", land[1].trim()).field("TOTAL", lands.total(tacId)).field("SNID", land[2].trim());
    }
}
