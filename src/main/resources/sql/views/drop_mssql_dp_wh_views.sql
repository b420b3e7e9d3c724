-- Drops the profiling warehouse views for SQL Server.
DROP VIEW IDP_V_SCORECARD_SCORE;
