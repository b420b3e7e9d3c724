-- Key table of the profiling repository for Sybase.
CREATE TABLE DPM_SEQ_KEYS (KEY_NAME VARCHAR(255) NOT NULL PRIMARY KEY, NEXT_KEY NUMERIC(19,0) NULL) go
