-- Drops the profiling warehouse views for Oracle.
DROP VIEW IDP_V_SCORECARD_SCORE;
