-- Drops the profiling warehouse views shared by Oracle, SQL Server and DB2.
DROP VIEW IDP_V_PROFILE_RUN;
DROP VIEW IDP_V_COLUMN_PROFILE;
DROP VIEW IDP_V_RULE_RESULT;
