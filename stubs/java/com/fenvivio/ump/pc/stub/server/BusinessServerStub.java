/*
 * Stand-in for the business server (test/demo only): the router, business and error-report
 * server the app reaches over raw TCP, on one loopback port. It speaks the app's framing
 * (KEYµVALUEß...÷° requests, replies read by field position, UTF-8), serves many request/reply
 * pairs per connection, one connection per thread, and answers from the seed file and what the
 * app has sent since it started (kept in memory).
 *
 * Run on its own (after the build has compiled stubs/java into target/classes):
 *   java -cp target/classes com.fenvivio.ump.pc.stub.server.BusinessServerStub [port] [seed file]
 * defaults 40203 and stubs/seed/business-seed.json. In a test:
 *   BusinessServerStub server = new BusinessServerStub(new File(BusinessServerStub.DEFAULT_SEED));
 *   server.start(0); int port = server.getPort(); ... server.stop();
 */
package com.fenvivio.ump.pc.stub.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class BusinessServerStub {

    public static final int DEFAULT_PORT = 40203;
    public static final String DEFAULT_SEED = "stubs/seed/business-seed.json";

    /**
     * The app's tasks start the socket thread and only then wait() for its notify, so a reply that
     * came back before the wait would be lost; a short pause before each reply avoids that.
     */
    private static final long REPLY_DELAY_MS = 30;

    private final Seed seed;
    private final ServerState state;
    private final Router router;
    private final BankDetailsHandler banks;
    private final LandRegistrationHandler lands;
    private final YieldLimitHandler yields;
    private final List<Socket> connections = new ArrayList<>();
    private ServerSocket serverSocket;

    public BusinessServerStub(File seedFile) throws IOException {
        seed = new Seed(seedFile);
        state = new ServerState(seed);
        router = new Router(seed, state);
        router.route(10001, new RegistrationHandler(seed, state));
        router.route(10014, new FetchOtpHandler(seed, state));
        router.route(10015, new SubmitOtpHandler(seed, state));
        router.route(Router.ERROR_REPORT, new ErrorReportHandler(state));
        router.business(9001, new MasterDownloadHandler(seed, state));
        router.business(9083, new GeoLocationHandler(seed, state));
        router.business(9003, new LotCollectionHandler(seed, state));
        router.business(9074, new NewLotCollectionHandler(seed, state));
        router.business(9075, new LotAssayingHandler(seed, state));
        router.business(9076, new AssayingApprovalHandler(seed, state));
        router.business(9077, new WeighmentHandler(seed, state));
        router.business(9030, new FarmerUtilizationHandler(seed, state));
        router.business(9082, new QRDataHandler(state));
        router.business(9113, new LotRejectionHandler(seed, state));
        router.business(9031, new DuplicateLotsHandler(seed, state));
        router.business(9032, new DuplicateLotDecisionHandler(seed, state));
        router.business(9033, new DuplicateLotEditHandler(seed, state));
        FarmerRegistrationHandler farmers = new FarmerRegistrationHandler(seed);
        router.business(9051, farmers);
        yields = new YieldLimitHandler(seed, farmers);
        router.business(9060, yields);
        router.business(9061, new ModifyYieldLimitHandler(yields));
        router.business(9062, new DeleteYieldLimitHandler(yields));
        lands = new LandRegistrationHandler(seed, farmers);
        router.business(9053, lands);
        router.business(9056, new ModifyLandHandler(seed, lands));
        router.business(9057, new DeleteLandHandler(lands));
        router.business(9054, new ModifyFarmerHandler(seed, farmers));
        router.business(9059, new IfscHandler(seed));
        banks = new BankDetailsHandler(seed, farmers);
        router.business(9052, banks);
        router.business(9055, new ModifyBankDetailsHandler(seed, banks));
        router.business(9050, new ImageDetailsHandler(farmers));
        router.business(9058, new FetchFarmerHandler(seed, farmers, banks, lands));
        router.business(9063, new CategoryHandler(seed, farmers));
        router.business(9002, new LocationLookupHandler(seed));
        router.business(9066, new VillagesHandler(seed));
        router.business(9064, new LandRegistryHandler(seed));
        router.business(9005, new DispatchEntryHandler(seed, state));
        router.business(9048, new DispatchAssayingHandler(seed, state));
        router.business(9065, new LotsForDispatchHandler(seed, state));
        router.business(9073, new CentreReportHandler(seed, state));
        router.business(9006, new ViewInventoryHandler(seed, state));
        router.business(9028, new DispatchSummaryHandler(seed, state));
        router.business(9022, new TransactionsDownloadHandler(seed, state));
        router.business(9067, new BagReceiptHandler(seed, state, true));
        router.business(9068, new BagReceiptHandler(seed, state, false));
        router.business(9021, new DailySummaryHandler(seed));
    }

    /** Listens on 127.0.0.1:port (0 = any free port, see getPort). */
    public synchronized void start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        final ServerSocket listening = serverSocket;
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!listening.isClosed()) {
                    try {
                        final Socket socket = listening.accept();
                        synchronized (connections) {
                            connections.add(socket);
                        }
                        Thread connection = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }, "business-stub-" + socket.getPort());
                        connection.setDaemon(true);
                        connection.start();
                    } catch (IOException e) {
                        if (!listening.isClosed())
                            log("accept failed: " + e);
                    }
                }
            }
        }, "business-stub-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        log("listening on " + serverSocket.getInetAddress().getHostAddress() + ":" + getPort());
    }

    public synchronized int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Closes the listening socket and every open connection. */
    public synchronized void stop() throws IOException {
        serverSocket.close();
        synchronized (connections) {
            for (Socket socket : connections)
                socket.close();
            connections.clear();
        }
        log("stopped");
    }

    /** The OTP last issued (TC 10014) for the mobile number and not yet used, or null. */
    public String getLastOtp(String mobile) {
        return state.lastOtp(mobile);
    }

    /** Error reports received (TC 1000), each as key -> value (RTC, ERCODE, ERMSG, MOB, ...). */
    public List<Map<String, String>> getErrorReports() {
        return state.errorReports();
    }

    /** The centre's S3 image store as the master data (9001: CFLAG keys, BKT bucket) names it: {access key, secret key, bucket}. */
    public String[] imageStore(String centre) {
        Map<String, Object> flags = Seed.object(seed.find("centres", "code", centre), "flags");
        return new String[]{Seed.str(flags, "awsAccessKey"), Seed.str(flags, "awsSecretKey"),
                Seed.str(Seed.object(seed.server(), "imageBuckets"), "bucket")};
    }

    /** Sets one of the centre's seed flags (e.g. profileCameraRequired) for the master data sent from now on. */
    public void setCentreFlag(String centre, String flag, String value) {
        Seed.object(seed.find("centres", "code", centre), "flags").put(flag, value);
    }

    /** {latitude, longitude} last stored for the centre (TC 9083), or null. */
    public String[] getCentreLocation(String centre) {
        return state.centreLocation(centre);
    }

    /** Bank details kept for the farmer (9052, 9055), accountName±accountNo±IFSC±bankName±branch, or null. */
    public String getBankDetails(String farmerTacId) {
        return banks.details(farmerTacId);
    }

    /** The farmer's total land area kept here (9053, 9056, 9057). */
    public double getLandArea(String farmerTacId) {
        return lands.total(farmerTacId);
    }

    /** The farmer's total yield limit kept for the season (9060, 9061, 9062). */
    public double getYieldLimit(String farmerTacId, String season) {
        return yields.total(farmerTacId, season);
    }

    /** Reads requests up to their end marker ° and answers each on the same connection. */
    private void serve(Socket socket) {
        byte[] end = Reply.MESSAGE_END.getBytes(StandardCharsets.UTF_8);
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            ByteArrayOutputStream pending = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                pending.write(buffer, 0, read);
                byte[] bytes = pending.toByteArray();
                int at;
                while ((at = indexOf(bytes, end)) >= 0) {
                    String text = new String(bytes, 0, at + end.length, StandardCharsets.UTF_8);
                    bytes = Arrays.copyOfRange(bytes, at + end.length, bytes.length);
                    log("<- " + Reply.readable(text));
                    String reply = router.dispatch(new Request(text, socket.getLocalAddress().getHostAddress(), socket.getLocalPort()));
                    log("-> " + Reply.readable(reply));
                    Thread.sleep(REPLY_DELAY_MS);
                    out.write(reply.getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
                pending.reset();
                pending.write(bytes, 0, bytes.length);
            }
        } catch (IOException e) {
            // the app dropped the connection (it resets its sockets on errors)
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            synchronized (connections) {
                connections.remove(socket);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static int indexOf(byte[] bytes, byte[] part) {
        for (int i = 0; i + part.length <= bytes.length; i++) {
            int j = 0;
            while (j < part.length && bytes[i + j] == part[j])
                j++;
            if (j == part.length)
                return i;
        }
        return -1;
    }

    /** The stand-in's log (standard output); issued OTPs are read from here, like an SMS. */
    static void log(String message) {
        System.out.println("[business-stub] " + message);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File seed = new File(args.length > 1 ? args[1] : DEFAULT_SEED);
        new BusinessServerStub(seed).start(port);
        Thread.currentThread().join();
    }
}
