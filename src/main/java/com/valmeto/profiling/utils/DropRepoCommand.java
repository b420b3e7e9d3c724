/*
 * Drops the profiling repository metadata by picking a pair of SQL scripts for the database type
 * and handing them to ScriptFileExecutor. A caller builds it with the connection details, calls
 * setLogger, then execute. Execute resolves the scripts through setMDScriptFileDetails and runs
 * the main drop script before the sequence drop script.
 */
package com.valmeto.profiling.utils;

import com.valmeto.profiling.utils.exception.RepowhutilMsg;

import java.util.logging.Logger;

public class DropRepoCommand implements RepoWHUtilCommand {

    /**
     * Static, so each setLogger call replaces the logger for every instance; it is null until
     * setLogger runs, and execute dereferences it first.
     */
    private static Logger logger;
    private String dbType;
    private String dbURL;
    private String dbUser;
    private String dbPassword;
    private String dropScriptFile;
    private String dropScriptFileSeq;

    public DropRepoCommand(String dbType,
            String dbURL,
            String dbUser,
            String dbPassword) {

        this.dbType = dbType;
        this.dbURL = dbURL;
        this.dbUser = dbUser;
        this.dbPassword = dbPassword;
    }

    public void execute() throws DPUtilityException {

        logger.info("\n\nexecuting droprepo ...");

        setMDScriptFileDetails(dbType);

        // Passes the same logger to the static ScriptFileExecutor before any script runs.
        ScriptFileExecutor.setLogger(logger);

        String[] scriptFiles = {dropScriptFile,dropScriptFileSeq};

        ScriptFileExecutor.executeScriptFile(dbType, dbURL, dbUser, dbPassword,scriptFiles);


    }

    public void setLogger(Logger inputLogger) {
        logger = inputLogger;
    }

    /**
     * Upper-cases only the local copy, so "oracle" matches ORACLE here while the unchanged field
     * value is what reaches ScriptFileExecutor. A type that passes the driver check but matches
     * none of the six branches leaves both script fields null.
     */
    private void setMDScriptFileDetails(String dbType) throws DPUtilityException {
        if (dbType != null) {
            dbType = dbType.toUpperCase();
        }

        if (DBUtil.getDriverClass(dbType) == null) {
            throw new DPUtilityException(RepowhutilMsg.INVALID_DB_TYPE,dbType);
        }
        if (dbType.equals("ORACLE")) {
            dropScriptFile = "sql/drop_oracle_dp_metadata.sql";
            dropScriptFileSeq = "sql/drop_oracle_dp_metadata_seq.sql";
            return;
        }
        if (dbType.equals("SQLSERVER")) {
            dropScriptFile = "sql/drop_mssql_dp_metadata.sql";
            dropScriptFileSeq = "sql/drop_mssql_dp_metadata_seq.sql";
            return;
        }
        if (dbType.equals("DB2")) {
            dropScriptFile = "sql/drop_db2_dp_metadata.sql";
            dropScriptFileSeq = "sql/drop_db2_dp_metadata_seq.sql";
            return;
        }
        if (dbType.equals("SYBASE")) {
            dropScriptFile = "sql/drop_sybase_dp_metadata.sql";
            dropScriptFileSeq = "sql/drop_sybase_dp_metadata_seq.sql";
            return;
        }
        if (dbType.equals("INFORMIX")) {
            dropScriptFile = "sql/drop_informix_dp_metadata.sql";
            dropScriptFileSeq = "sql/drop_informix_dp_metadata_seq.sql";
            return;
        }
        if (dbType.equals("TERADATA")) {
            dropScriptFile = "sql/drop_teradata_dp_metadata.sql";
            dropScriptFileSeq = "sql/drop_teradata_dp_metadata_seq.sql";
            return;
        }
    }


}
