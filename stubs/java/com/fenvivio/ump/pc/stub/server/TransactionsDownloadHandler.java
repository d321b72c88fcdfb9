/*
 * Stand-in for the business server (test/demo only): TC 9022, the centre's transactions for a
 * device being set up again (encoder DownloadTransactionRequest, decoder DownloadTxnDataDecoder,
 * whose javadoc gives the layout): the stock (INV), the release orders issued to the centre (CRO),
 * the dispatches this server accepted (DS), the summaries of the lots lot-wise dispatches took from
 * (LDS) and the bag receipts sent to the centre (DSG), each record TC, NOP, SEQ, RTYPE then its
 * fields.
 * Lots, farmers and the other record types are kept by no handler of this stand-in yet.
 */
package com.fenvivio.ump.pc.stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TransactionsDownloadHandler implements TransactionHandler {

    private final Seed seed;
    private final ServerState state;

    TransactionsDownloadHandler(Seed seed, ServerState state) {
        this.seed = seed;
        this.state = state;
    }

    @Override
    public Reply handle(Request request) {
        String centre = Seed.str(seed.find("users", "mobile", request.device.mobile), "centre");
        String instanceId = request.device.instanceId;
        List<Object[]> records = new ArrayList<>();
        for (String[] balance : state.inventory.balances(centre))
            records.add(new Object[]{"INV", "INID", instanceId, "PC", centre, "COMM", balance[0], "QTY", balance[2],
                    "SNID", balance[1], "STATUS", null, "CDATE", null, "MDATE", null});
        for (Inventory.ReleaseOrder order : state.inventory.releaseOrders(centre)) {
            boolean mill = "ML".equals(order.get("destinationType"));
            Map<String, Object> place = seed.find(mill ? "mills" : "warehouses", "code", order.get("destination"));
            records.add(new Object[]{"CRO", "RID", order.get("id"), "RONO", order.get("roNo"), "PC", centre, "INID", instanceId,
                    "COMM", order.get("commodity"), "SNID", order.get("season"), "REQQTY", order.get("qty"), "ROQTY", order.get("qty"),
                    "APPR", "Y", "STATUS", "ISSUED", "DESTTYPE", order.get("destinationType"),
                    "MILLID", mill ? order.get("destination") : null, "MILLNAME", mill ? Seed.str(place, "name") : null,
                    "WHCODE", mill ? null : order.get("destination"), "WHNAME", mill ? null : Seed.str(place, "name"),
                    "AGENCY", Seed.str(Seed.object(seed.find("centres", "code", centre), "agency"), "code"),
                    "CDATE", order.get("date"), "MDATE", order.get("date")});
        }
        for (Inventory.Dispatch dispatch : state.inventory.dispatches(centre))
            records.add(new Object[]{"DS", "DID", dispatch.dispatchId, "DTYPE", dispatch.type, "COMM", dispatch.commodity,
                    "SNID", dispatch.season, "WHCODE", "WH".equals(dispatch.type) ? dispatch.destination : null, "WHNAME", null,
                    "MILLID", "ML".equals(dispatch.type) ? dispatch.destination : null, "MILLNAME", null, "DQTY", dispatch.qty,
                    "NOB", (int) dispatch.bags, "NETQTY", dispatch.qty, "PT", dispatch.bagType, "VNO", dispatch.vehicle,
                    "DCNO", dispatch.challan, "TSNO", null, "DONO", dispatch.roNumber, "DFROM", dispatch.from, "DFLAG", null,
                    "AGENCY", null, "STATUS", "CONFIRMED", "ACCMOIST", 0, "REJQTY", null, "ACCRMK", null, "REJTYPE", null,
                    "MDATE", dispatch.date});
        // one summary per lot that lot-wise dispatches (9005 with LDL) took from, dated by the first
        for (LotsForDispatchHandler.Lot lot : LotsForDispatchHandler.lots(seed, state, centre)) {
            Inventory.Dispatch first = null, last = null;
            for (Inventory.Dispatch dispatch : state.inventory.dispatches(centre))
                if (dispatch.lots.containsKey(lot.id)) {
                    first = first == null ? dispatch : first;
                    last = dispatch;
                }
            if (first == null)
                continue;
            double[] dispatched = state.inventory.lotDispatched(lot.id);
            records.add(new Object[]{"LDS", "LOTID", lot.id, "TXNID", last.requestId, "STATE", Seed.str(seed.find("centres", "code", centre), "state"),
                    "MKT", centre, "COMM", lot.commodity, "SNID", lot.season, "CUMLOTQTY", lot.qty, "AVAILQTY", lot.available,
                    "RELQTY", dispatched[0], "CUMREVQTY", 0, "CUMDISQTY", dispatched[0], "CUMBAG", lot.bags, "CUMDISBAG", dispatched[1],
                    "CBY", null, "MBY", null, "CDATE", first.date, "MDATE", last.date});
        }
        for (Inventory.Receipt receipt : state.inventory.receipts(centre))
            records.add(new Object[]{"DSG", "DID", receipt.get("id"), "RONO", receipt.get("roNo"), "INID", instanceId,
                    "MKT", centre, "WHCODE", receipt.get("warehouse"), "COMM", receipt.get("commodity"), "VNO", receipt.get("vehicle"),
                    "DLQTY", receipt.get("qty"), "DNOB", receipt.get("bags"), "DQTY", receipt.get("qty"),
                    "ANOB", (int) receipt.actualBags, "AQTY", receipt.actualQty, "MOIST", 0, "STATUS", receipt.status,
                    "REJTYPE", receipt.rejectionType, "RMK", receipt.remark, "APKEYS", null, "APVALUES", null,
                    "MDDATE", receipt.modified, "CDATE", receipt.get("date")});
        if (records.isEmpty())
            return new Reply().record(9022).field("STATUS", "No transactions");
        Reply reply = new Reply();
        for (int i = 0; i < records.size(); i++) {
            Object[] record = records.get(i);
            reply.record(9022).field("NOP", records.size()).field("SEQ", i + 1).field("RTYPE", record[0]);
            for (int f = 1; f < record.length; f += 2)
                reply.field((String) record[f], record[f + 1]);
        }
        return reply;
    }
}
