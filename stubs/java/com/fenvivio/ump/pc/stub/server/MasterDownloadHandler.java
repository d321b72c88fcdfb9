/*
 * Stand-in for the business server (test/demo only): TC 9001, the master download (encoder
 * MasterDownloadRequest, decoder MastersDownloadDecoder). Built for the calling user's centre from
 * the seed: one record per master item, each TCµ9001ßNOPµ<total>ßSEQµ<n>ßRTYPEµ<type>ß then the
 * fields the decoder reads by position from 4 on, all in one message.
 */
package com.fenvivio.ump.pc.stub.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MasterDownloadHandler implements TransactionHandler {

    private static final String[] IMAGE_TYPES = {"BASIC_REG", "BASIC_MOD", "BANK_REG", "BANK_MOD", "LAND_REG", "LAND_MOD", "PROFILE_IMG_AWS"};

    private final Seed seed;
    private final ServerState state;

    MasterDownloadHandler(Seed seed, ServerState state) {
        this.seed = seed;
        this.state = state;
    }

    @Override
    public Reply handle(Request request) {
        Map<String, Object> user = seed.find("users", "mobile", request.device.mobile);
        Map<String, Object> centre = seed.find("centres", "code", Seed.str(user, "centre"));
        if (centre == null)
            throw new RequestException(Router.INVALID_MAP_ID, "No procurement centre is mapped to this user.");
        Map<String, Object> season = seed.currentSeason(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (season == null)
            throw new RequestException(Router.INVALID_MAP_ID, "No season is defined for centre " + Seed.str(centre, "code") + ".");

        Records records = new Records();
        String centreCode = Seed.str(centre, "code");
        String stateCode = Seed.str(centre, "state");
        String seasonId = Seed.str(season, "id");
        Map<String, Object> flags = Seed.object(centre, "flags");
        List<String> versions = seed.acceptedVersions();

        // AV first: it stores the INID that LLN below relies on.
        records.add("AV", "AV", versions.get(versions.size() - 1), "INID", request.device.instanceId, "STATE", stateCode);

        Map<String, Object> district = seed.find("districts", "code", Seed.str(centre, "district"));
        Map<String, Object> taluka = seed.find("talukas", "code", Seed.str(centre, "taluka"));
        // The app reads the role at 0 and the state, district and taluka codes at 2, 4 and 6.
        records.add("USER", "DTL", Reply.parts(Seed.str(user, "role"), Seed.str(user, "userId"),
                stateCode, Seed.str(seed.find("states", "code", stateCode), "name"),
                Seed.str(district, "code"), Seed.str(district, "name"),
                Seed.str(taluka, "code"), Seed.str(taluka, "name")),
                "MOB", Seed.str(user, "mobile"), "NAME", Seed.str(user, "name"));

        Map<String, Object> society = Seed.object(centre, "society");
        List<String> centreAndSociety = new ArrayList<>();
        centreAndSociety.add(Reply.parts(centreCode, Seed.str(centre, "name")));
        centreAndSociety.add(Reply.parts(Seed.str(society, "code"), Seed.str(society, "name")));
        records.add("SD", "DTL", Reply.entries(centreAndSociety));

        Map<String, Object> agency = Seed.object(centre, "agency");
        records.add("MF", "MF", flags.get("marketFlag"), "BILLNO", flags.get("billNoMandatory"), "VIEWREQ", flags.get("viewRequest"),
                "AGC", Seed.str(agency, "code"), "AGN", Seed.str(agency, "name"), "PD", flags.get("partialDispatch"),
                "FETCHLAND", flags.get("fetchLand"));

        // Latitude/longitude: as last sent by the app (9083), else the seed's.
        String[] location = state.centreLocation(centreCode);
        // Fields 9 and 10 (last lot short codes) stay empty: the app then starts its lot numbering
        // from its own first code.
        records.add("CFLAG", "DTM", flags.get("dispatchToMill"), "DTW", flags.get("dispatchToWarehouse"),
                "CATM", flags.get("categoryMandatory"), "MODM", flags.get("modificationMandatory"), "F8", null,
                "LSC", Records.NO_VALUE, "LRSC", Records.NO_VALUE, "AGEV", flags.get("farmerAgeVisible"), "DTMW", flags.get("dispatchToMillWarehouse"),
                "AK", flags.get("awsAccessKey"), "SK", flags.get("awsSecretKey"), "F15", null, "F16", null, "F17", null, "F18", null,
                "LAT", location != null ? location[0] : Seed.str(centre, "lat"),
                "LONG", location != null ? location[1] : Seed.str(centre, "lon"),
                "QRMIN", flags.get("qrMin"), "QRMAX", flags.get("qrMax"));

        records.add("OSF", "LLR", flags.get("landLimitRequired"), "ROR", flags.get("roRequired"),
                "DUA", flags.get("documentUploadApproval"), "QR", flags.get("qrFlag"));

        List<String> farmerDates = new ArrayList<>();
        farmerDates.add(Seed.str(season, "farmerRegStart"));
        farmerDates.add(Seed.str(season, "farmerRegEnd"));
        farmerDates.add(Seed.str(season, "basicModEnd"));
        records.add("FVLDT", "SN", Seed.str(season, "name"), "DTL", Reply.entries(farmerDates), "BMED", Seed.str(season, "bankModEnd"),
                "IMGM", flags.get("modificationImageRequired"), "PRFC", flags.get("profileCameraRequired"), "SNID", seasonId);

        Map<String, Object> buckets = Seed.object(seed.server(), "imageBuckets");
        List<String> bucketEntries = new ArrayList<>();
        for (String type : IMAGE_TYPES)
            if (buckets.get(type) != null)
                bucketEntries.add(Reply.parts(type, Seed.str(buckets, "bucket") + "#" + Seed.str(buckets, type)));
        records.add("BKT", "DTL", Reply.entries(bucketEntries));

        // Geography: states, districts and talukas, each with a hash key of its children.
        List<String> mandals = new ArrayList<>();
        for (Map<String, Object> st : seed.list("states")) {
            List<Map<String, Object>> districts = seed.where("districts", "state", Seed.str(st, "code"));
            records.add("ST", "STCODE", Seed.str(st, "code"), "STNAME", Seed.str(st, "name"), "HK", hashKey(districts), "NOR", districts.size());
            for (Map<String, Object> dt : districts) {
                List<Map<String, Object>> talukas = seed.where("talukas", "district", Seed.str(dt, "code"));
                records.add("DT", "STCODE", Seed.str(st, "code"), "DTL", Reply.parts(Seed.str(dt, "code"), Seed.str(dt, "name")),
                        "HK", hashKey(talukas), "UOMK", Seed.str(dt, "uomKey"), "UOMV", Seed.str(dt, "uomValue"), "NOR", talukas.size());
                for (Map<String, Object> tl : talukas) {
                    List<Map<String, Object>> villages = seed.where("villages", "taluka", Seed.str(tl, "code"));
                    records.add("TL", "STCODE", Seed.str(st, "code"), "DTCODE", Seed.str(dt, "code"),
                            "DTL", Reply.parts(Seed.str(tl, "code"), Seed.str(tl, "name"), Seed.str(tl, "pincode")),
                            "HK", hashKey(villages), "NOR", villages.size());
                    mandals.add(Reply.parts(Seed.str(dt, "code"), Seed.str(dt, "name"), Seed.str(tl, "code"), Seed.str(tl, "name")));
                }
            }
        }
        records.add("APDM", "DTL", Reply.entries(mandals));

        // Commodities of the centre: bag types, rate, limits, assay parameters, factors.
        Set<String> groups = new LinkedHashSet<>();
        for (String code : Seed.strings(centre, "commodities")) {
            Map<String, Object> commodity = seed.find("commodities", "code", code);
            String group = Seed.str(commodity, "group");
            groups.add(group);
            List<String> bagTypes = new ArrayList<>();
            for (String bagType : Seed.strings(commodity, "bagTypes"))
                bagTypes.add(Reply.parts(bagType, bagTypes.isEmpty() ? "Y" : "N",
                        Seed.str(seed.find("bagTypes", "code", bagType), "agro")));
            Map<String, Object> rate = null;
            for (Map<String, Object> r : seed.where("rates", "commodity", code))
                if (stateCode.equals(Seed.str(r, "state")) && seasonId.equals(Seed.str(r, "season")))
                    rate = r;
            List<String> limits = Seed.strings(commodity, "limits");
            records.add("PR", "PC", centreCode, "COM", code, "DTL", Reply.entries(bagTypes),
                    "RATE", rate != null ? Seed.str(rate, "rate") : "NA", // NA: no rate (the app stores -1)
                    "RFROM", Seed.str(rate, "from"), "RTO", Seed.str(rate, "to"), "UOM", Seed.str(commodity, "uom"),
                    "ASSAY", Seed.str(commodity, "assayRequired"), "LIMITS", Reply.parts(limits.toArray()),
                    "ACTIVE", Seed.str(commodity, "active"));

            List<Map<String, Object>> params = Seed.objects(commodity, "assay");
            if (!params.isEmpty()) {
                List<String> names = new ArrayList<>(), types = new ArrayList<>(), ranges = new ArrayList<>();
                for (Map<String, Object> param : params) {
                    names.add(Seed.str(param, "name"));
                    types.add(Seed.str(param, "type"));
                    ranges.add(Seed.str(param, "range"));
                }
                records.add("AP", "COM", code, "PARAMS", Reply.parts(names.toArray()), "TYPES", Reply.parts(types.toArray()),
                        "RANGES", Reply.parts(ranges.toArray()));
            }

            records.add("BQF", "COM", code, "SNID", seasonId, "MFACTOR", Seed.str(commodity, "multiFactor"),
                    "HSN", Seed.str(commodity, "hsn"), "ADHP", Seed.str(commodity, "aadhaarPayment"),
                    "GBW", Seed.str(commodity, "gunnyBagWeight"), "STATE", stateCode);
            records.add("UCDTL", "COM", code, "GRP", group, "MOCK", Seed.str(commodity, "mock"));

            Map<String, Object> groupSettings = seed.find("commodityGroups", "code", group);
            records.add("MCMLOT", "MKT", centreCode, "SNID", seasonId, "BASIS", Seed.str(groupSettings, "basis"), "COM", code,
                    "GRP", group, "LLW", Seed.str(groupSettings, "lotWorkflow"), "TOL", Seed.str(groupSettings, "tolerance"),
                    "NOB", Seed.str(groupSettings, "noOfBagFlag"), "F12", null, "F13", null, "F14", null,
                    "BATCH", Seed.str(groupSettings, "batchSize"), "VRTREQ", Seed.str(groupSettings, "varietyRequired"));
        }
        records.add("CGDTL", "DTL", Reply.parts(groups.toArray()));

        for (String group : groups) {
            Map<String, Object> groupSettings = seed.find("commodityGroups", "code", group);
            records.add("MCM", "SNID", seasonId, "MKT", centreCode, "GRP", group, "BS", Seed.str(groupSettings, "bs"),
                    "ECROP", Seed.str(groupSettings, "eCrop"), "ECROPN", Seed.str(groupSettings, "eCropNormalLand"));
            List<String> landDates = new ArrayList<>();
            landDates.add(group);
            for (String key : new String[]{"landRegStart", "landRegEnd", "landModEnd", "lotStart", "lotEnd", "id"})
                landDates.add(Seed.str(season, key));
            records.add("LVLDT", "GRP", group, "DTL", Reply.entries(landDates));
            for (Map<String, Object> variety : Seed.objects(groupSettings, "varieties"))
                records.add("VRTYMSTR", "GRP", group, "VRTC", Seed.str(variety, "code"), "VRTN", Seed.str(variety, "name"));
        }

        addList(records, "CST_DTL", "categories");
        addList(records, "IT", "instrumentTypes");
        for (Map<String, Object> agent : seed.list("commissionAgents"))
            records.add("CA", "DTL", Reply.parts(Seed.str(agent, "code"), Seed.str(agent, "name")));
        addList(records, "RT", "rejectionTypes");

        // Dispatch destinations of the centre: one ER record per warehouse (WH) or mill (ML).
        for (Map<String, Object> destination : Seed.objects(centre, "destinations")) {
            boolean mill = "ML".equals(Seed.str(destination, "type"));
            Map<String, Object> place = seed.find(mill ? "mills" : "warehouses", "code", Seed.str(destination, "code"));
            Map<String, Object> placeDistrict = seed.find("districts", "code", Seed.str(place, "district"));
            records.add("ER", "UID", Seed.str(user, "userId"), "MKT", centreCode,
                    "MILL", mill ? Seed.str(place, "code") : null, "WH", mill ? null : Seed.str(place, "code"),
                    "APMCDT", Seed.str(district, "code"), "APMCDTN", Seed.str(district, "name"),
                    "APMC", centreCode, "APMCLOC", Seed.str(centre, "name"),
                    "WHDT", Seed.str(placeDistrict, "code"), "WHDTN", Seed.str(placeDistrict, "name"),
                    "WHLOC", Seed.str(place, "location"), "WHN", mill ? null : Seed.str(place, "name"),
                    "MILLN", mill ? Seed.str(place, "name") : null, "DTYPE", Seed.str(destination, "type"),
                    "DIST", Seed.str(destination, "distance"));
        }

        for (Map<String, Object> conversion : seed.list("uomConversions"))
            records.add("UC", "DTL", Reply.parts(Seed.str(conversion, "from"), Seed.str(conversion, "to"), Seed.str(conversion, "factor")));

        // LVTV and IDTYPE carry their list inside the RTYPE field itself.
        if (!seed.list("vehicleTypes").isEmpty())
            records.add("LVTV" + Reply.VALUE_SEPARATOR + list("vehicleTypes"));
        if (!seed.list("idTypes").isEmpty())
            records.add("IDTYPE" + Reply.VALUE_SEPARATOR + list("idTypes"));

        // No lots are recorded yet, so there is no last lot number (blank: the app skips it).
        records.add("LLN", "LLN", null);

        BusinessServerStub.log("master download for " + request.device.mobile + " (centre " + centreCode + "): " + records.size() + " records");
        return records.reply();
    }

    /** One record whose field 4 lists code±name entries of a master list; none when the list is empty. */
    private void addList(Records records, String rtype, String listName) {
        if (!seed.list(listName).isEmpty())
            records.add(rtype, "DTL", list(listName));
    }

    private String list(String listName) {
        List<String> entries = new ArrayList<>();
        for (Map<String, Object> entry : seed.list(listName))
            entries.add(Reply.parts(Seed.str(entry, "code"), Seed.str(entry, "name")));
        return Reply.entries(entries);
    }

    /** A stable digest of the child codes and names (the app sends it back to ask for changes). */
    static String hashKey(List<Map<String, Object>> children) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> child : children)
            sb.append(Seed.str(child, "code")).append('=').append(Seed.str(child, "name")).append(';');
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 8; i++)
                hex.append(String.format("%02x", digest[i]));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The records of the reply, numbered once all are known (NOP = total, SEQ = position). */
    private static final class Records {
        /** A value sent as nothing at all ("KEYµ"), where the decoder falls back to "none". */
        static final Object NO_VALUE = new Object();

        private final List<Object[]> records = new ArrayList<>();

        /** rtype, then key/value pairs for fields 4 on; null or "" is sent as " ". */
        void add(String rtype, Object... keysAndValues) {
            Object[] record = new Object[keysAndValues.length + 1];
            record[0] = rtype;
            System.arraycopy(keysAndValues, 0, record, 1, keysAndValues.length);
            records.add(record);
        }

        int size() {
            return records.size();
        }

        Reply reply() {
            Reply reply = new Reply();
            for (int i = 0; i < records.size(); i++) {
                Object[] record = records.get(i);
                reply.record(9001).field("NOP", records.size()).field("SEQ", i + 1).field("RTYPE", record[0]);
                for (int f = 1; f < record.length; f += 2) {
                    if (record[f + 1] == NO_VALUE)
                        reply.emptyField((String) record[f]);
                    else
                        reply.field((String) record[f], record[f + 1]);
                }
            }
            return reply;
        }
    }
}
