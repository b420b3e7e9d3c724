/*
 * Runs ConstraintRemover.main on SQL scripts written to disk. It checks that each script is
 * rewritten in place without its ALTER TABLE statements, and that a bare file name resolves
 * against the working folder. It also checks that a call without both a path and a delimiter is
 * refused with the usage.
 */
package com.valmeto.profiling.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConstraintRemoverTest {

    @Test
    void aScriptKeepsOnlyItsStatementsOtherThanAlterTable(@TempDir Path folder) throws Exception {
        // The ALTER TABLE statement spans two lines, so it must be cut at the delimiter rather
        // than at a line end, while both CREATE TABLE lines stay unchanged.
        Path script = Files.writeString(folder.resolve("x.sql"), "CREATE TABLE A (ID INT);\n"
                + "ALTER TABLE A ADD CONSTRAINT A_PK\n  PRIMARY KEY (ID);\n" + "CREATE TABLE B (ID INT);\n");
        ConstraintRemover.main(new String[] { script.toString(), ";" });
        assertEquals(List.of("CREATE TABLE A (ID INT);", "CREATE TABLE B (ID INT);"), Files.readAllLines(script));
    }

    @Test
    void aScriptNamedWithoutAFolderIsRewrittenInTheCurrentFolder() throws Exception {
        // Written to the working folder so the path has no parent folder; the finally block
        // deletes it even if the check fails.
        Path script = Files.writeString(Path.of("constraint-remover-test.sql"), "ALTER TABLE A DROP COLUMN B;\n");
        try {
            ConstraintRemover.main(new String[] { script.toString(), ";" });
            // The only statement is an ALTER TABLE, so the rewritten file is empty.
            assertEquals(List.of(), Files.readAllLines(script));
        } finally {
            Files.delete(script);
        }
    }

    @Test
    void aWrongNumberOfArgumentsIsRefusedWithTheUsage() {
        Exception refused = assertThrows(Exception.class, () -> ConstraintRemover.main(new String[] { "x.sql" }));
        assertTrue(refused.getMessage().contains("filePath delimiter"), refused.getMessage());
    }
}
