package com.fenvivio.ump.pc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.Properties;
import java.util.stream.Stream;

/**
 * The S3 stand-in: the served package org.gaul:s3proxy, which the build copies with its libraries to
 * target/s3proxy/s3proxy.jar, run as its own process (its libraries would clash with the app's on one
 * class path) on a free loopback port. It takes the keys that the business stand-in's master data gives
 * the app and stores each object as a file (jclouds filesystem provider) at its key in the folder of
 * its bucket. The app reaches it through the system property s3.endpoint, set here.
 */
public final class S3StandIn {

    static final String JAR = "target/s3proxy/s3proxy.jar";

    /** The bucket's folder: one file per object, at the object's key. */
    public final File bucket;
    private final Process process;

    /** Starts s3proxy with these keys and an empty bucket; returns once it listens. */
    public S3StandIn(String accessKey, String secretKey, String bucketName) throws IOException {
        int port;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        File store = new File("target/s3proxy/store");
        if (store.exists())
            try (Stream<java.nio.file.Path> files = Files.walk(store.toPath())) {
                files.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        bucket = new File(store, bucketName);
        bucket.mkdirs();
        String endpoint = "http://127.0.0.1:" + port;
        Properties settings = new Properties();
        settings.setProperty("s3proxy.endpoint", endpoint);
        settings.setProperty("s3proxy.authorization", "aws-v2-or-v4");
        settings.setProperty("s3proxy.identity", accessKey);
        settings.setProperty("s3proxy.credential", secretKey);
        settings.setProperty("jclouds.provider", "filesystem");
        settings.setProperty("jclouds.filesystem.basedir", store.getAbsolutePath());
        File file = new File(store, "s3proxy.properties");
        try (OutputStream out = new FileOutputStream(file)) {
            settings.store(out, "S3 stand-in");
        }
        process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-jar", JAR,
                "--properties", file.getPath()).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        final BufferedReader log = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        while ((line = log.readLine()) != null && !line.contains("Started Server@"))
            print(line);
        if (line == null)
            throw new IOException("s3proxy ended before it listened on " + endpoint);
        print(line);
        Thread drain = new Thread(() -> {
            try {
                String more;
                while ((more = log.readLine()) != null)
                    print(more);
            } catch (IOException ignored) {
                // the process ended
            }
        }, "s3proxy-log");
        drain.setDaemon(true);
        drain.start();
        System.setProperty("s3.endpoint", endpoint);
    }

    /** The stored object at this key, or a file that does not exist. */
    public File object(String key) {
        return new File(bucket, key);
    }

    public void stop() throws InterruptedException {
        System.clearProperty("s3.endpoint");
        process.destroy();
        process.waitFor();
    }

    /** s3proxy's own log lines (its logback set-up is left out). */
    private static void print(String line) {
        if (line.startsWith("[s3proxy]"))
            System.out.println(line);
    }
}
