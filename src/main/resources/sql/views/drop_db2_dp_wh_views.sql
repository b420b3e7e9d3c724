-- Drops the profiling warehouse views for DB2.
DROP VIEW IDP_V_SCORECARD_SCORE;
