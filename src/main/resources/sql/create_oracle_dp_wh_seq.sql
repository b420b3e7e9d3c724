-- Key table of the profiling warehouse for Oracle.
CREATE TABLE IDP_SEQ_KEYS (KEY_NAME VARCHAR2(255) NOT NULL PRIMARY KEY, NEXT_KEY NUMBER(19));
