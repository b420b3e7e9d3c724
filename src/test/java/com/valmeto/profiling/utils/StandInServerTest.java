/*
 * Calls isWHPresent directly against new databases on the test server. A new database of any of
 * the four types must hold no warehouse, and a wrong password must surface as a DPUtilityException
 * coded 0005.
 */
package com.valmeto.profiling.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StandInServerTest extends ServerTest {

    @Test
    void anEmptyDatabaseHoldsNoWarehouse() throws Exception {
        for (String dbType : new String[] { "ORACLE", "SQLSERVER", "DB2", "SYBASE" }) {
            assertFalse(DPRepositoryWHUtil.isWHPresent(dbType, url(dbType), USER, PASSWORD), dbType);
        }
    }

    @Test
    void aWrongPasswordIsRefused() throws Exception {
        String url = url("ORACLE");
        // This call succeeds with the right password, so the refusal that follows can only come
        // from the wrong password.
        assertFalse(DPRepositoryWHUtil.isWHPresent("ORACLE", url, USER, PASSWORD));
        DPUtilityException refused = assertThrows(DPUtilityException.class,
                () -> DPRepositoryWHUtil.isWHPresent("ORACLE", url, USER, "wrong"));
        assertTrue(refused.getMessage().startsWith("[RepoWHUtil_0005]"), refused.getMessage());
    }
}
