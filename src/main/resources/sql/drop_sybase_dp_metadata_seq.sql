-- Drops the key table of the profiling repository for Sybase.
DROP TABLE DPM_SEQ_KEYS go
