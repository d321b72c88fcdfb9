/*
 * Stand-in for the business server (test/demo only): TC 9048, the assaying of a dispatch the centre
 * has sent (AssayingParametersActivity; encoder DispatchAssayingEncoder, decoder
 * DispatchAssayingDecoder). The dispatch (9005) must be this centre's, and each assay parameter of
 * its commodity in the seed needs a value (APM names, APMV values, ±-joined in the same order);
 * the values are kept with the dispatch. Answers 1 dispatch id, 2 request id, 3 status.
 */
package com.fenvivio.ump.pc.stub.server;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class DispatchAssayingHandler implements TransactionHandler {

    private final Seed seed;
    private final ServerState state;

    DispatchAssayingHandler(Seed seed, ServerState state) {
        this.seed = seed;
        this.state = state;
    }

    @Override
    public Reply handle(Request request) {
        String centre = Seed.str(seed.find("users", "mobile", request.device.mobile), "centre");
        String dispatchId = request.required("DID");
        List<String> names = Arrays.asList(request.required("APM").split(Reply.PART_SEPARATOR));
        String[] values = request.required("APMV").split(Reply.PART_SEPARATOR);
        Inventory.Dispatch dispatch = state.inventory.findDispatch(centre, dispatchId);
        if (dispatch == null)
            throw new RequestException(Router.PACKET_MALFORMED, "Dispatch " + dispatchId + " is not sent from this centre.");
        synchronized (dispatch.assay) {
            for (Map<String, Object> param : Seed.objects(seed.find("commodities", "code", dispatch.commodity), "assay")) {
                String name = Seed.str(param, "name");
                int at = names.indexOf(name);
                if (at < 0 || at >= values.length || values[at].trim().isEmpty())
                    throw new RequestException(Router.PACKET_MALFORMED, "Packet malformed: no value for assay parameter " + name + ".");
                dispatch.assay.put(name, values[at].trim());
            }
            BusinessServerStub.log("dispatch " + dispatchId + " assayed: " + dispatch.assay);
        }
        return new Reply().record(9048).field("DID", dispatchId).field("RID", dispatch.requestId).field("STATUS", "ASSAYED");
    }
}
