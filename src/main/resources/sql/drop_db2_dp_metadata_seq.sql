-- Drops the key table of the profiling repository for DB2.
DROP TABLE DPM_SEQ_KEYS;
