/*
 * Runs DPRepositoryWHUtil.main with command lines that ask for help or are wrong, and checks the
 * message codes they log. The inherited run helper clears the log, calls main and returns the
 * logged messages joined by line breaks. The usage text goes to System.out rather than to the log,
 * so one test swaps in a capturing stream and puts the old one back afterwards.
 */
package com.valmeto.profiling.utils;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class CommandLineTest extends UtilTest {

    @Test
    void helpNoArgumentsAndTwoCommandWordsPrintTheUsage() {
        // Kept so the finally block can restore standard output even when an assertion fails part
        // way through the loop.
        PrintStream out = System.out;
        try {
            // Three ways to get the usage: the help word, no arguments at all, and two command
            // words at once; none of them may log anything.
            for (String[] args : new String[][] { { "help" }, {}, { "createwh", "dropwh" } }) {
                ByteArrayOutputStream printed = new ByteArrayOutputStream();
                // Autoflush makes the printed usage reach the buffer before it is read.
                System.setOut(new PrintStream(printed, true));
                assertTrue(run(args).isEmpty());
                assertTrue(printed.toString().contains("Usage: DPRepositoryWHUtil createwh"), String.join(" ", args));
            }
        } finally {
            System.setOut(out);
        }
    }

    @Test
    void wrongCommandLinesAreReportedWithTheirCodes() {
        assertTrue(run("makewh", "-dbt", "ORACLE").contains("Error - [RepoWHUtil_0007]"));
        assertTrue(run("createwh", "-dbx", "ORACLE").contains("Error - [RepoWHUtil_0007]"));
        // The test expects -dbt and -dbtype to count as one option, so giving both is reported as
        // 0008 and names dbtype.
        String duplicate = run("createwh", "-dbt", "ORACLE", "-dbtype", "DB2", "-dburl", "x", "-dbu", "u", "-dbp", "p");
        assertTrue(duplicate.contains("Error - [RepoWHUtil_0008]") && duplicate.contains("dbtype"), duplicate);
    }

    @Test
    void missingOrUnknownConnectionDetailsAreReportedBeforeConnecting() {
        // Each line below leaves out or spoils exactly one connection detail: the type, then the
        // url, the user and the password, giving 0001 to 0004.
        String unknownType = run("createwh", "-dbt", "FOO", "-dburl", "x", "-dbu", "u", "-dbp", "p");
        assertTrue(unknownType.contains("Error - [RepoWHUtil_0001]") && unknownType.contains("FOO"), unknownType);
        assertTrue(run("dropwh", "-dbt", "ORACLE", "-dbu", "u", "-dbp", "p").contains("Error - [RepoWHUtil_0002]"));
        assertTrue(run("createrepo", "-dbt", "ORACLE", "-dburl", "x", "-dbp", "p").contains("Error - [RepoWHUtil_0003]"));
        assertTrue(run("droprepo", "-dbt", "ORACLE", "-dburl", "x", "-dbu", "u").contains("Error - [RepoWHUtil_0004]"));
    }
}
