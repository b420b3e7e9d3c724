-- Drops the key table of the profiling warehouse for SQL Server.
DROP TABLE IDP_SEQ_KEYS;
