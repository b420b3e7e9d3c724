-- Key table of the profiling repository for Oracle.
CREATE TABLE DPM_SEQ_KEYS (KEY_NAME VARCHAR2(255) NOT NULL PRIMARY KEY, NEXT_KEY NUMBER(19));
