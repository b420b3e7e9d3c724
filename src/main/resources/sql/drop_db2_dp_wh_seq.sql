-- Drops the key table of the profiling warehouse for DB2.
DROP TABLE IDP_SEQ_KEYS;
