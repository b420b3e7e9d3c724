/*
 * Creates and drops the IDP_ warehouse on fresh databases of each type, through main and by direct
 * calls. The results are checked with isWHPresent and with JDBC metadata. createTwiceAndDrop runs
 * the whole cycle a user sees, with its log codes. The other tests cover a given schema, a DB2
 * table space, an index script, and two warehouses that isWHPresent must reject.
 */
package com.valmeto.profiling.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class WarehouseTest extends ServerTest {

    /** createwh, a refused second createwh and dropwh through main, as a user runs them. */
    private void createTwiceAndDrop(String dbType, String schema) throws Exception {
        String url = url(dbType);
        String created = run(args("createwh", dbType, url));
        // 0052 marks a finished create, and the absence of any Error line rules out a create that
        // logged success but failed along the way.
        assertTrue(created.contains("[RepoWHUtil_0052]") && !created.contains("Error"), created);
        assertTrue(DPRepositoryWHUtil.isWHPresent(dbType, url, USER, PASSWORD));
        // A second createwh over a present warehouse is refused with 0009 instead of being
        // rebuilt.
        assertTrue(run(args("createwh", dbType, url)).contains("Error - [RepoWHUtil_0009]"));
        String dropped = run(args("dropwh", dbType, url));
        assertTrue(dropped.contains("[RepoWHUtil_0054]") && !dropped.contains("Error"), dropped);
        assertFalse(DPRepositoryWHUtil.isWHPresent(dbType, url, USER, PASSWORD));
        // isWHPresent turning false is not enough: no IDP_ table or view may remain in the schema.
        assertEquals(List.of(), objects(dbType, url, schema, "IDP_"));
    }

    @Test
    void oracleWarehouseIsCreatedOnceAndDropped() throws Exception {
        createTwiceAndDrop("ORACLE", USER.toUpperCase());
    }

    @Test
    void sqlServerWarehouseTypedInLowerCaseIsCreatedOnceAndDropped() throws Exception {
        // The type is given in lower case to show that it is matched without regard to case; the
        // warehouse is looked for in DBO, the default schema the SQL Server driver sets for the
        // user.
        createTwiceAndDrop("sqlserver", "DBO");
    }

    @Test
    void sqlServerWarehouseInAGivenSchema() throws Exception {
        String url = url("SQLSERVER");
        // The last two arguments are a table space, here none, and the schema to build in; the DB2
        // test passes them the other way round.
        DPRepositoryWHUtil.createWH("SQLSERVER", url, USER, PASSWORD, true, null, "DBO");
        assertTrue(DPRepositoryWHUtil.isWHPresent("SQLSERVER", url, USER, PASSWORD, "DBO"));
        DPRepositoryWHUtil.dropWH("SQLSERVER", url, USER, PASSWORD, "DBO");
        assertFalse(DPRepositoryWHUtil.isWHPresent("SQLSERVER", url, USER, PASSWORD, "DBO"));
        assertEquals(List.of(), objects("SQLSERVER", url, "DBO", "IDP_"));
    }

    @Test
    void anIndexWhoseNameEndsInOnIsMadeOnTheTableInTheGivenSchema() throws Exception {
        String url = url("SQLSERVER");
        // IDX_SECTION ends in ON, the keyword that introduces the table in CREATE INDEX, yet the
        // index must still be made on IDP_SECTION in DBO.
        ScriptFileExecutor.executeScriptFile("SQLSERVER", url, USER, PASSWORD, new String[] { "indexed_table.sql" }, null, "DBO");
        try (Connection connection = DBUtil.getConnection("SQLSERVER", url, USER, PASSWORD);
                ResultSet index = connection.getMetaData().getIndexInfo(null, "DBO", "IDP_SECTION", false, false)) {
            assertTrue(index.next());
            assertEquals("IDX_SECTION", index.getString("INDEX_NAME"));
        }
    }

    @Test
    void db2WarehouseInATableSpaceGetsItsUnicodeColumns() throws Exception {
        String url = url("DB2");
        // The USERSPACE1 table space goes into the CREATE TABLE statements; the DB2 driver drops
        // the trailing IN clause before H2 runs them.
        DPRepositoryWHUtil.createWH("db2", url, USER, PASSWORD, true, "USERSPACE1", null);
        assertTrue(DPRepositoryWHUtil.isWHPresent("db2", url, USER, PASSWORD));
        try (Connection connection = DBUtil.getConnection("DB2", url, USER, PASSWORD);
                ResultSet column = connection.getMetaData().getColumns(null, USER.toUpperCase(), "IDP_PROFILE", "PROFILE_NAME")) {
            assertTrue(column.next());
            // PROFILE_NAME must carry the size that the Unicode column definitions used for DB2
            // give it.
            assertEquals(765, column.getInt("COLUMN_SIZE"));
        }
    }

    @Test
    void sybaseWarehouseWithNoViewScriptOfItsOwnIsCreatedOnceAndDropped() throws Exception {
        // Sybase is run through the same full cycle even though the test name says it has no view
        // script of its own.
        createTwiceAndDrop("SYBASE", USER.toUpperCase());
    }

    @Test
    void aWarehouseWithoutItsKeysIsNotPresent() throws Exception {
        String url = url("ORACLE");
        // The false flag skips filling IDP_SEQ_KEYS, and an empty key table alone must make
        // isWHPresent report no warehouse.
        DPRepositoryWHUtil.createWH("ORACLE", url, USER, PASSWORD, false);
        assertEquals(0, rows("ORACLE", url, "IDP_SEQ_KEYS"));
        assertFalse(DPRepositoryWHUtil.isWHPresent("ORACLE", url, USER, PASSWORD));
    }

    @Test
    void aWarehouseMissingATableIsNotPresent() throws Exception {
        String url = url("ORACLE");
        DPRepositoryWHUtil.createWH("ORACLE", url, USER, PASSWORD);
        try (Connection connection = DBUtil.getConnection("ORACLE", url, USER, PASSWORD)) {
            // After a full create, the loss of this one table is enough for isWHPresent to report
            // no warehouse.
            connection.createStatement().execute("DROP TABLE IDP_VERBOSE_ROW");
        }
        assertFalse(DPRepositoryWHUtil.isWHPresent("ORACLE", url, USER, PASSWORD));
    }
}
