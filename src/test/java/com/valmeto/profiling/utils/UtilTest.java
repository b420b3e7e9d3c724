package com.valmeto.profiling.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Runs DPRepositoryWHUtil.main as a user does and collects what it logs through addLogHandler.
 */
abstract class UtilTest {

    /**
     * The handler adds only the raw message, so log parameters are not filled in.
     */
    final List<String> logged = new ArrayList<>();

    private final Handler handler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            logged.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @BeforeEach
    void addHandler() {
        // The handler is added before and removed after each test, so one test's messages never
        // reach another's list.
        DPRepositoryWHUtil.addLogHandler(handler);
    }

    @AfterEach
    void removeHandler() {
        DPRepositoryWHUtil.removeLogHandler(handler);
    }

    /** Runs main and returns what it logged, one message a line. */
    String run(String... args) {
        // Cleared so that a test calling run twice sees only the second run.
        logged.clear();
        DPRepositoryWHUtil.main(args);
        return String.join("\n", logged);
    }
}
