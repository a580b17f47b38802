package com.veltavo.fusion.standin;

import com.veltavo.fusion.mobile.FusionApp;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Test support: one stand-in service for all test classes of a sandbox (FusionApp binds to the
 * base URL it sees first and keeps it; one bound before the service ran is pointed at it), serving
 * a temporary copy of stubs/channel-data that tests may change. Call server() before the
 * Application is built (@BeforeClass); it is never stopped.
 */
public final class TestChannel {
    private static ChannelServer server;
    private static File data;

    private TestChannel() {
    }

    /**
     * Starts the service and the data copy only once per class loader. Later calls only repoint a
     * FusionApp bound to another URL.
     */
    public static synchronized ChannelServer server() {
        if (server == null) {
            // A temporary copy, so tests may rewrite files without touching stubs/channel-data. It
            // is never deleted.
            data = copy(new File("stubs/channel-data").toPath());
            server = ChannelServer.start(data);
            // Set before any Application is built, so that the first bind sees this URL.
            System.setProperty("base_url", server.getBaseUrl());
        }
        if (FusionApp.getBaseUrl() != null && !FusionApp.getBaseUrl().equals(server.getBaseUrl())) {
            // An earlier test class of this sandbox built the Application before the service ran.
            try {
                // Overwrites the static field directly. If the field is missing, the failure is
                // thrown as IllegalStateException.
                Field baseUrl = FusionApp.class.getDeclaredField("baseUrl");
                baseUrl.setAccessible(true);
                baseUrl.set(null, server.getBaseUrl());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** The folder the service reads its files from. */
    public static File data() {
        server();
        return data;
    }

    private static File copy(Path from) {
        try {
            Path to = Files.createTempDirectory("channel-data");
            // Files.walk visits a directory before its entries, so every target folder exists
            // before a file is copied into it.
            try (Stream<Path> paths = Files.walk(from)) {
                for (Path path : (Iterable<Path>) paths::iterator) {
                    Path target = to.resolve(from.relativize(path).toString());
                    if (Files.isDirectory(path)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            return to.toFile();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
