-- Drops the key table of the profiling warehouse for Sybase.
DROP TABLE IDP_SEQ_KEYS go
