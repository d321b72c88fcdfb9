/*
 * Stand-in for the business server (test/demo only): each centre's stock per commodity (or bag
 * type) and season (opening stock from the seed's centre "stock", plus the lots taken in and bag
 * receipts accepted, less what is dispatched), the dispatches it has accepted (9005, with the lots
 * a lot-wise one took from and the assay values 9048 gave it), the release orders issued to each
 * centre (seed "releaseOrders", dispatched against by 9005 with RONO) and the bag receipts sent to
 * each centre (seed "bagReceipts", accepted 9067 or rejected 9068), kept in memory for as long as
 * it runs.
 */
package com.fenvivio.ump.pc.stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Inventory {

    /** Reply codes of the real server for a dispatch (PROTOCOL.md 9005): more than the stock or the RO, RO not active. */
    static final int QTY_EXCEEDED = 929;
    static final int RO_NOT_ACTIVE = 943;

    /** A release order issued to the centre and the quantity dispatched against it. */
    static final class ReleaseOrder {
        final String centre;
        final Map<String, Object> seed;
        double dispatched;

        ReleaseOrder(String centre, Map<String, Object> seed) {
            this.centre = centre;
            this.seed = seed;
        }

        String get(String field) {
            return Seed.str(seed, field);
        }
    }

    /** One accepted dispatch, as the app sent it (9005). */
    static final class Dispatch {
        final String centre, dispatchId, requestId, commodity, season, date;
        final String type, destination, bagType, vehicle, challan, roNumber, from;
        final double bags, qty;
        /** For a lot-wise dispatch (LDL): lot id -> {quantity, bags} taken from it. */
        final Map<String, double[]> lots = new LinkedHashMap<>();
        /** Assay parameter -> value (9048). */
        final Map<String, String> assay = new LinkedHashMap<>();

        Dispatch(String centre, Request request, String requestId, double bags, double qty, String date) {
            this.centre = centre;
            this.dispatchId = request.value("DID");
            this.requestId = requestId;
            this.commodity = request.value("COM");
            this.season = request.value("SNID");
            this.type = request.value("DTYPE");
            this.destination = request.value("DISPATCHTO");
            this.bagType = request.value("PT");
            this.vehicle = request.value("VNO");
            this.challan = request.value("REFNO");
            this.roNumber = request.value("RONO");
            this.from = request.value("DFROM");
            this.bags = bags;
            this.qty = qty;
            this.date = date;
        }
    }

    /** A bag receipt (DO from a warehouse to the centre); bag receipts are stocked with no season. */
    static final class Receipt {
        final String centre;
        final Map<String, Object> seed;
        String status = "DISPATCHED", rejectionType, remark, modified;
        double actualBags, actualQty;

        Receipt(String centre, Map<String, Object> seed) {
            this.centre = centre;
            this.seed = seed;
            modified = Seed.str(seed, "date");
        }

        String get(String field) {
            return Seed.str(seed, field);
        }
    }

    /** Reply code of the real server when a bag receipt cannot be accepted or rejected (PROTOCOL.md 9067). */
    static final int RECEIPT_FAILED = 9070;

    private final List<Receipt> receipts = new ArrayList<>();
    private final List<ReleaseOrder> releaseOrders = new ArrayList<>();
    /** centre|commodity|season -> quantity */
    private final Map<String, Double> balances = new LinkedHashMap<>();
    private final List<Dispatch> dispatches = new ArrayList<>();
    private int lastRequestId = 50000;

    Inventory(Seed seed) {
        for (Map<String, Object> centre : seed.list("centres"))
            for (Map<String, Object> stock : Seed.objects(centre, "stock"))
                balances.put(key(Seed.str(centre, "code"), Seed.str(stock, "commodity"), Seed.str(stock, "season")),
                        Double.parseDouble(Seed.str(stock, "qty")));
        for (Map<String, Object> centre : seed.list("centres"))
            for (Map<String, Object> receipt : Seed.objects(centre, "bagReceipts"))
                receipts.add(new Receipt(Seed.str(centre, "code"), receipt));
        for (Map<String, Object> centre : seed.list("centres"))
            for (Map<String, Object> order : Seed.objects(centre, "releaseOrders"))
                releaseOrders.add(new ReleaseOrder(Seed.str(centre, "code"), order));
    }

    synchronized List<ReleaseOrder> releaseOrders(String centre) {
        List<ReleaseOrder> result = new ArrayList<>();
        for (ReleaseOrder order : releaseOrders)
            if (order.centre.equalsIgnoreCase(centre))
                result.add(order);
        return result;
    }

    synchronized List<Receipt> receipts(String centre) {
        List<Receipt> result = new ArrayList<>();
        for (Receipt receipt : receipts)
            if (receipt.centre.equalsIgnoreCase(centre))
                result.add(receipt);
        return result;
    }

    /**
     * Accepts (rejectionType null: the actual bags and quantity go into stock) or rejects one of
     * the centre's receipts still open; returns the new balance of its commodity.
     */
    synchronized double settle(String centre, String receiptId, double actualBags, double actualQty, String rejectionType, String remark) {
        for (Receipt receipt : receipts) {
            if (!receipt.centre.equalsIgnoreCase(centre) || !receipt.get("id").equals(receiptId))
                continue;
            if (!"DISPATCHED".equals(receipt.status))
                throw new RequestException(RECEIPT_FAILED, "Receipt " + receiptId + " is already " + receipt.status + ".");
            String key = key(centre, receipt.get("commodity"), "");
            if (rejectionType == null) {
                receipt.status = "CONFIRMED";
                receipt.actualBags = actualBags;
                receipt.actualQty = actualQty;
                balances.put(key, (balances.containsKey(key) ? balances.get(key) : 0) + actualQty);
            } else {
                receipt.status = "REJECTED";
                receipt.rejectionType = rejectionType;
                receipt.remark = remark;
            }
            receipt.modified = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            return balances.containsKey(key) ? balances.get(key) : 0;
        }
        throw new RequestException(RECEIPT_FAILED, "Receipt " + receiptId + " is not sent to this centre.");
    }

    /** Adds the quantity to the centre's balance of the commodity or bag type in the season; returns the new balance. */
    synchronized double add(String centre, String item, String season, double quantity) {
        double balance = balance(centre, item, season) + quantity;
        balances.put(key(centre, item, season), balance);
        return balance;
    }

    /** The centre's balances, each {commodity, season, quantity}. */
    synchronized List<String[]> balances(String centre) {
        List<String[]> result = new ArrayList<>();
        for (Map.Entry<String, Double> balance : balances.entrySet()) {
            String[] parts = balance.getKey().split("\\|", -1);
            if (parts[0].equalsIgnoreCase(centre))
                result.add(new String[]{parts[1], parts[2], String.valueOf(balance.getValue())});
        }
        return result;
    }

    synchronized double balance(String centre, String commodity, String season) {
        Double balance = balances.get(key(centre, commodity, season));
        return balance == null ? 0 : balance;
    }

    /** Takes the quantity out of stock; a dispatch id sent again gets its first answer. */
    synchronized Dispatch dispatch(String centre, Request request, double bags, double qty) {
        String commodity = request.value("COM"), season = request.value("SNID");
        for (Dispatch dispatch : dispatches)
            if (dispatch.dispatchId.equals(request.value("DID")))
                return dispatch;
        ReleaseOrder order = null;
        String roNumber = request.value("RONO");
        if (roNumber != null) {
            for (ReleaseOrder candidate : releaseOrders(centre))
                if (candidate.get("roNo").equals(roNumber) && candidate.get("commodity").equals(commodity))
                    order = candidate;
            if (order == null)
                throw new RequestException(RO_NOT_ACTIVE, "Release order " + roNumber + " of " + commodity + " is not issued to this centre.");
            double left = Double.parseDouble(order.get("qty")) - order.dispatched;
            if (qty > left)
                throw new RequestException(QTY_EXCEEDED, "Dispatch quantity " + qty + " exceeds the " + left + " left on release order " + roNumber + ".");
        }
        double balance = balance(centre, commodity, season);
        if (qty > balance)
            throw new RequestException(QTY_EXCEEDED, "Dispatch quantity " + qty + " exceeds the inventory of " + balance
                    + " for " + commodity + " (season " + season + ").");
        balances.put(key(centre, commodity, season), balance - qty);
        if (order != null)
            order.dispatched += qty;
        Dispatch dispatch = new Dispatch(centre, request, String.valueOf(++lastRequestId), bags, qty,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        dispatches.add(dispatch);
        return dispatch;
    }

    /** {quantity, bags} dispatched so far from the lot. */
    synchronized double[] lotDispatched(String lotId) {
        double[] dispatched = new double[2];
        for (Dispatch dispatch : dispatches)
            if (dispatch.lots.containsKey(lotId)) {
                dispatched[0] += dispatch.lots.get(lotId)[0];
                dispatched[1] += dispatch.lots.get(lotId)[1];
            }
        return dispatched;
    }

    /** Records what a lot-wise dispatch took from its lots (lot id -> {quantity, bags}). */
    synchronized void dispatchFromLots(Dispatch dispatch, Map<String, double[]> lots) {
        dispatch.lots.putAll(lots);
    }

    /** The centre's dispatch with this id, or null. */
    synchronized Dispatch findDispatch(String centre, String dispatchId) {
        for (Dispatch dispatch : dispatches(centre))
            if (dispatch.dispatchId.equals(dispatchId))
                return dispatch;
        return null;
    }

    synchronized List<Dispatch> dispatches(String centre) {
        List<Dispatch> result = new ArrayList<>();
        for (Dispatch dispatch : dispatches)
            if (dispatch.centre.equalsIgnoreCase(centre))
                result.add(dispatch);
        return result;
    }

    private static String key(String centre, String commodity, String season) {
        return centre + "|" + commodity + "|" + season;
    }
}
