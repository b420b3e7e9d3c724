-- Drops the verbose result tables of the profiling warehouse for DB2.
DROP TABLE IDP_VERBOSE_ROW;
DROP TABLE IDP_VERBOSE_VALUE;
DROP TABLE IDP_VERBOSE_PATTERN;
