/*
 * Drops the profiling warehouse: it resolves up to five SQL scripts for the database type, removes
 * the ones that do not apply, and runs the rest through ScriptFileExecutor with an optional SQL
 * Server schema name. setLogger must come before execute, because it sets both this class's static
 * logger and the executor's, and execute logs before doing anything else.
 */
package com.valmeto.profiling.utils;

import com.valmeto.profiling.utils.exception.RepowhutilMsg;

import java.util.Arrays;
import java.util.Objects;
import java.util.logging.Logger;

public class DropWHCommand implements RepoWHUtilCommand {
    /**
     * Static and shared by all instances; the last setLogger call wins.
     */
    private static Logger logger;
    private String dbType;

    private String dbURL;
    private String dbUser;
    private String dbPassword;
    private String sqlServerSchemaName;

    /**
     * Filled by setWHScriptFileDetails; any left null are dropped before execution.
     */
    private String dropScriptFile;
    private String dropScriptFileSeq;
    private String dropScriptVerbose;
    private String dropViewScriptFile;
    private String dropDBSpecificViewScriptFile;

    public DropWHCommand(String dbType,
            String dbURL,
            String dbUser,
            String dbPassword,String sqlServerSchemaName) {

        this.dbType = dbType;
        this.dbURL = dbURL;
        this.dbUser = dbUser;
        this.dbPassword = dbPassword;
        this.sqlServerSchemaName = sqlServerSchemaName;
    }
    /*
     * (non-Javadoc)
     * @see com.valmeto.profiling.utils.RepoWHUtilCommand#execute()
     */
    public void execute() throws DPUtilityException {

        logger.info(RepowhutilMsg.DROPPING_PWH.getInfaMessage().getMessageWithCode());

        setWHScriptFileDetails(dbType);

        String[] scriptFiles = null;

        // Only Oracle, SQL Server and DB2 have a verbose drop script and a view script of their
        // own; the other types run without them.
        if (dropScriptVerbose == null)
            scriptFiles = new String[]{dropViewScriptFile,dropDBSpecificViewScriptFile,dropScriptFile,dropScriptFileSeq};
        else
            scriptFiles = new String[]{dropViewScriptFile,dropDBSpecificViewScriptFile,dropScriptFile,dropScriptFileSeq,dropScriptVerbose};
        // Views are dropped first, then tables, sequences and the verbose script. Nulls are
        // removed here: for SYBASE the four-entry array loses the null type-specific view script,
        // leaving 3 scripts, while ORACLE keeps all 5.
        scriptFiles = Arrays.stream(scriptFiles).filter(Objects::nonNull).toArray(String[]::new);

        // The sixth argument is passed as null; the schema name is passed as given, null included.
        ScriptFileExecutor.executeScriptFile(dbType, dbURL, dbUser, dbPassword,scriptFiles,null,sqlServerSchemaName);

        logger.info(RepowhutilMsg.FINISHED_DROPPING_PWH.getInfaMessage().getMessageWithCode());

    }

    /*
     * (non-Javadoc)
     * @see com.valmeto.profiling.utils.RepoWHUtilCommand#setLogger(java.util.logging.Logger)
     */
    public void setLogger(Logger inputLogger) {
        logger = inputLogger;
        ScriptFileExecutor.setLogger(logger);
    }


    /**
     * Upper-cases a local copy only, so "db2" selects the DB2 scripts while the original field
     * value still goes to the executor. An unknown type throws INVALID_DB_TYPE when DBUtil has no
     * driver class for it; a type with a driver but no branch here leaves every field except the
     * common view script null.
     */
    private void setWHScriptFileDetails(String dbType) throws DPUtilityException {
        if (dbType != null) {
            dbType = dbType.toUpperCase();
        }

        if (DBUtil.getDriverClass(dbType) == null) {
            throw new DPUtilityException(RepowhutilMsg.INVALID_DB_TYPE,dbType);
        }

        // The common views script applies to every type. The type-specific view script is set only
        // for Oracle, SQL Server and DB2.
        dropViewScriptFile = "sql/views/drop_common_dp_wh_views.sql";
        if (dbType.equals("ORACLE")) {
            dropScriptFile = "sql/drop_oracle_dp_wh.sql";
            dropScriptFileSeq = "sql/drop_oracle_dp_wh_seq.sql";
            dropScriptVerbose = "sql/drop_oracle_dp_wh_verbose.sql";
            dropDBSpecificViewScriptFile = "sql/views/drop_ora_dp_wh_views.sql";
            return;
        }
        if (dbType.equals("SQLSERVER")) {
            dropScriptFile = "sql/drop_mssql_dp_wh.sql";
            dropScriptFileSeq = "sql/drop_mssql_dp_wh_seq.sql";
            dropScriptVerbose ="sql/drop_mssql_dp_wh_verbose.sql";
            dropDBSpecificViewScriptFile = "sql/views/drop_mssql_dp_wh_views.sql";
            return;
        }
        if (dbType.equals("DB2")) {
            dropScriptFile = "sql/drop_db2_dp_wh.sql";
            dropScriptFileSeq = "sql/drop_db2_dp_wh_seq.sql";
            dropScriptVerbose ="sql/drop_db2_dp_wh_verbose.sql";
            dropDBSpecificViewScriptFile = "sql/views/drop_db2_dp_wh_views.sql";
            return;
        }
        // The last three types set only the table and sequence scripts; the verbose and
        // type-specific view fields stay null.
        if (dbType.equals("SYBASE")) {
            dropScriptFile = "sql/drop_sybase_dp_wh.sql";
            dropScriptFileSeq = "sql/drop_sybase_dp_wh_seq.sql";
            return;
        }
        if (dbType.equals("INFORMIX")) {
            dropScriptFile = "sql/drop_informix_dp_wh.sql";
            dropScriptFileSeq = "sql/drop_informix_dp_wh_seq.sql";
            return;
        }
        if (dbType.equals("TERADATA")) {
            dropScriptFile = "sql/drop_teradata_dp_wh.sql";
            dropScriptFileSeq = "sql/drop_teradata_dp_wh_seq.sql";
            return;
        }
    }
}
