/*
 * Builds the DPM_ repository on fresh databases of the test server, both through main and by a
 * direct call. The tables are then checked through JDBC metadata and DPM_SEQ_KEYS by its row
 * count. Each test takes a new database from url, so no test sees another's tables.
 */
package com.valmeto.profiling.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.Test;

class RepositoryTest extends ServerTest {

    /**
     * In name order, because JDBC getTables sorts rows of one type by table name and the list
     * comparison depends on order.
     */
    private static final List<String> TABLES = List.of("DPM_FOLDER", "DPM_PROFILE_DEF", "DPM_RULE_DEF",
            "DPM_SCORECARD_DEF", "DPM_SEQ_KEYS", "DPM_SOURCE_DEF");

    /** createrepo twice, then droprepo, through main as a user runs them. */
    private void createTwiceAndDrop(String dbType) throws Exception {
        String url = url(dbType);
        // A second createrepo over existing tables must log no error and leave the same six tables
        // and five key rows.
        for (int i = 0; i < 2; i++) {
            String created = run(args("createrepo", dbType, url));
            assertFalse(created.contains("Error"), created);
            // The tables are looked up in the schema named after the user, upper-cased as H2
            // stores user names.
            assertEquals(TABLES, objects(dbType, url, USER.toUpperCase(), "DPM_"));
            assertEquals(5, rows(dbType, url, "DPM_SEQ_KEYS"));
        }
        String dropped = run(args("droprepo", dbType, url));
        assertFalse(dropped.contains("Error"), dropped);
        assertEquals(List.of(), objects(dbType, url, USER.toUpperCase(), "DPM_"));
    }

    @Test
    void oracleRepositoryIsRebuiltAndDropped() throws Exception {
        createTwiceAndDrop("ORACLE");
    }

    @Test
    void sybaseRepositoryIsRebuiltAndDropped() throws Exception {
        createTwiceAndDrop("SYBASE");
    }

    @Test
    void aRepositoryWithoutInitializationHasAnEmptyKeyTable() throws Exception {
        String url = url("ORACLE");
        // The false flag skips initialization, so DPM_SEQ_KEYS is created but left without rows.
        DPRepositoryWHUtil.createRepo("ORACLE", url, USER, PASSWORD, false);
        assertEquals(TABLES, objects("ORACLE", url, USER.toUpperCase(), "DPM_"));
        assertEquals(0, rows("ORACLE", url, "DPM_SEQ_KEYS"));
    }
}
