package com.valmeto.profiling.utils;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.h2.tools.Server;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/**
 * Starts the stand-in database server, an H2 TCP server, in-process on a free port with a temporary
 * base folder; each call of url names a new database.
 */
abstract class ServerTest extends UtilTest {

    /**
     * The first connection to a new H2 database makes this user its owner, so a later wrong
     * password is refused.
     */
    static final String USER = "dpuser";

    static final String PASSWORD = "secret";

    /**
     * Counts databases so each url call, and so each test, gets a database of its own;
     * -ifNotExists lets the server create it on first connect.
     */
    private static final AtomicInteger databases = new AtomicInteger();

    private static Server server;

    @BeforeAll
    static void startServer() throws IOException, SQLException {
        int port;
        // Port 0 makes the system pick a free port, which is released again for H2 to bind.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // A new folder, so databases from earlier runs are never found.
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
        // Oracle URLs name the database by SID, the others by DatabaseName.
        return dbType.equalsIgnoreCase("ORACLE") ? host + ";SID=" + name : host + ";DatabaseName=" + name;
    }

    /** The command line of a command against the database at url. */
    static String[] args(String command, String dbType, String url) {
        return new String[] { command, "-dbt", dbType, "-dburl", url, "-dbu", USER, "-dbp", PASSWORD };
    }

    /** The names of the tables and views in the schema whose names start with the prefix. */
    static List<String> objects(String dbType, String url, String schema, String prefix) throws Exception {
        List<String> names = new ArrayList<>();
        try (Connection connection = DBUtil.getConnection(dbType, url, USER, PASSWORD);
                ResultSet tables = connection.getMetaData().getTables(null, schema, prefix + "%", null)) {
            while (tables.next()) {
                names.add(tables.getString("TABLE_NAME"));
            }
        }
        return names;
    }

    /** The number of rows in the table. */
    static int rows(String dbType, String url, String table) throws Exception {
        try (Connection connection = DBUtil.getConnection(dbType, url, USER, PASSWORD);
                ResultSet count = connection.createStatement().executeQuery("SELECT COUNT(*) FROM " + table)) {
            // COUNT(*) always returns one row, so the result of next is not checked.
            count.next();
            return count.getInt(1);
        }
    }
}
