-- Drops the key table of the profiling repository for Oracle.
DROP TABLE DPM_SEQ_KEYS;
