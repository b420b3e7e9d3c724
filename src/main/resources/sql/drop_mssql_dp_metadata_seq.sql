-- Drops the key table of the profiling repository for SQL Server.
DROP TABLE DPM_SEQ_KEYS;
