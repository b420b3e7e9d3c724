package com.valmeto.profiling.utils;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

import org.h2.tools.Server;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/**
 * Starts the stand-in database server, an H2 TCP server, in-process on a free port with a temporary
 * base folder; each call of url names a new database.
 */
abstract class ServerTest extends UtilTest {

    static final String USER = "dpuser";

    static final String PASSWORD = "secret";

    private static final AtomicInteger databases = new AtomicInteger();

    private static Server server;

    @BeforeAll
    static void startServer() throws IOException, SQLException {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Path baseDir = Files.createTempDirectory("h2");
        server = Server.createTcpServer("-tcpPort", String.valueOf(port), "-ifNotExists", "-baseDir", baseDir.toString())
                .start();
    }

    @AfterAll
    static void stopServer() {
        server.stop();
    }

    /** The URL of a new database for the type, in the form that help prints. */
    static String url(String dbType) {
        String name = "db" + databases.incrementAndGet();
        String host = "jdbc:dp:" + dbType.toLowerCase() + "://localhost:" + server.getPort();
        return dbType.equalsIgnoreCase("ORACLE") ? host + ";SID=" + name : host + ";DatabaseName=" + name;
    }

    /** A connection to the database at url through the program's own driver lookup. */
    static Connection connect(String dbType, String url) throws Exception {
        return DBUtil.getConnection(dbType, url, USER, PASSWORD);
    }
}
