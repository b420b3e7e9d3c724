-- Drops the key table of the profiling warehouse for Oracle.
DROP TABLE IDP_SEQ_KEYS;
