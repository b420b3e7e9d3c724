/*
 * Creates a warehouse schema by running SQL scripts, and refuses when isWHPresent finds one
 * already. isWHPresent connects and reads the version row to learn how many IDP tables and
 * sequence keys a complete warehouse has. It then counts the matching tables through JDBC metadata
 * and checks the version and sequence-key tables. Only when it reports no warehouse does execute
 * build a per-type list of script paths and run them through ScriptFileExecutor. The static logger
 * is shared with ScriptFileExecutor, so setLogger should be called before execute or isWHPresent.
 */
package com.valmeto.profiling.utils;

import com.valmeto.profiling.utils.exception.RepowhutilMsg;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Objects;
import java.util.logging.Logger;

public class CreateWHCommand implements RepoWHUtilCommand {

	/**
	 * Shared by every instance and by the static helpers below, which log close failures through
	 * it.
	 */
	private static Logger logger;

	private String dbType;

	private String dbURL;

	private String dbUser;

	private String dbPassword;

	private String tableSpaceName;

	private String sqlServerSchemaName;

	private boolean initializeWh;

	private String createScriptFile;

	private String createVerboseSciptFile;

	/**
	 * Set only for the DB2 type; otherwise it stays null and is filtered out of the script list.
	 */
	private String alterUnicodeDb2ScriptFile = null;

	private String createScriptFileSeq;
	
	private String initScriptFileSeq;
	
	private String createViewsScriptFile;
	
	private String createDBSpecificViewScriptFile;
	
	/**
	 * In a JDBC metadata pattern, _ matches one character and % matches any run, so this matches
	 * names that start with IDP followed by at least one more character.
	 */
	private static String WH_TABLES_PATTERN = "IDP_%";

	public CreateWHCommand(String dbType, String dbURL, String dbUser, String dbPassword, boolean initializeWh, String tableSpaceName, String sqlServerSchemaName) {
		this.dbType = dbType;
		this.dbURL = dbURL;
		this.dbUser = dbUser;
		this.dbPassword = dbPassword;
		this.initializeWh = initializeWh;
		this.tableSpaceName = tableSpaceName;
		this.sqlServerSchemaName = sqlServerSchemaName;
	}

	public void execute() throws  DPUtilityException {
		logger.info(RepowhutilMsg.CREATING_PWH.getInfaMessage().getMessageWithCode());
		// The existence check receives the type exactly as it was passed in; isWHPresent
		// upper-cases it itself.
		if (isWHPresent(this.dbType, this.dbURL, this.dbUser, this.dbPassword, this.sqlServerSchemaName)){
			throw new DPUtilityException(RepowhutilMsg.WH_ALREADY_EXISTS);
		}
		else{
			this.dbType = this.dbType.toUpperCase();
			this.setWHScriptFileDetails(this.dbType);
			String[] scriptFiles;
			// Example: type 'oracle' with initializeWh true sets a verbose script, so the list is
			// create, sequence create, sequence init, verbose, common views and ORACLE views, six
			// paths in that order. Without initialisation the sequence init and verbose scripts
			// are left out. DB2 lists always put the unicode alter script right after the create
			// script, and they include the common views only in the initialising verbose case.
			if(this.initializeWh) {
				if(this.createVerboseSciptFile == null) {
					if (this.dbType.equals(DBUtil.DB_TYPE_DB2)) {						
						scriptFiles = new String[] { this.createScriptFile, this.alterUnicodeDb2ScriptFile,  this.createScriptFileSeq, this.initScriptFileSeq, this.createDBSpecificViewScriptFile };
					} else {
						scriptFiles = new String[] { this.createScriptFile,  this.createScriptFileSeq, this.initScriptFileSeq, this.createViewsScriptFile, this.createDBSpecificViewScriptFile };
					}
				} else {
					if (this.dbType.equals(DBUtil.DB_TYPE_DB2)) {						
						scriptFiles = new String[] { this.createScriptFile, this.alterUnicodeDb2ScriptFile, this.createScriptFileSeq,  this.initScriptFileSeq, this.createVerboseSciptFile, this.createViewsScriptFile, this.createDBSpecificViewScriptFile };
					} else {
						scriptFiles = new String[] { this.createScriptFile,  this.createScriptFileSeq, this.initScriptFileSeq, this.createVerboseSciptFile,  this.createViewsScriptFile, this.createDBSpecificViewScriptFile };
					}
				}
			} else {
				if (this.dbType.equals(DBUtil.DB_TYPE_DB2)) {					
					scriptFiles = new String[] { this.createScriptFile, this.alterUnicodeDb2ScriptFile, this.createScriptFileSeq, this.createDBSpecificViewScriptFile };
				} else {
					scriptFiles = new String[] { this.createScriptFile, this.createScriptFileSeq, this.createViewsScriptFile, this.createDBSpecificViewScriptFile };
				}
			}

		    // A type with no view script of its own runs without one.
		    scriptFiles = Arrays.stream(scriptFiles).filter(Objects::nonNull).toArray(String[]::new);
		    // For 'sybase' without initialisation, the four-entry list shrinks to three paths:
		    // create, sequence create and common views.
		    ScriptFileExecutor.executeScriptFile(this.dbType, this.dbURL, this.dbUser, this.dbPassword, scriptFiles, this.tableSpaceName, this.sqlServerSchemaName);	
		    logger.info(RepowhutilMsg.FINISHED_CREATING_PWH.getInfaMessage().getMessageWithCode());
		}		
	}
	
	/**
	 * Also passes the logger to ScriptFileExecutor, because the static helpers here and the
	 * executor log through the same instance.
	 */
	public void setLogger(java.util.logging.Logger inputLogger) {
		logger = inputLogger;
		ScriptFileExecutor.setLogger(logger);
	}	
	
	/**
	 * The type is upper-cased locally and checked against DBUtil's driver map, so a null or
	 * unregistered type throws before any path is set. The common views path is set for every
	 * accepted type. The verbose and type-specific view paths are set only for some types;
	 * otherwise they keep their previous value, which is null on a fresh instance.
	 */
	private void setWHScriptFileDetails(String dbType) throws DPUtilityException {
		if (dbType != null)
			dbType = dbType.toUpperCase();
				
		if(DBUtil.getDriverClass(dbType) == null) {
			throw new DPUtilityException(RepowhutilMsg.INVALID_DB_TYPE, dbType);
		}
		
		this.createViewsScriptFile = "sql/views/create_common_dp_wh_views.sql";
		if (dbType.equals(DBUtil.DB_TYPE_ORACLE)) {
			this.createScriptFile = "sql/create_oracle_dp_wh.sql";
			this.createScriptFileSeq = "sql/create_oracle_dp_wh_seq.sql";
			this.initScriptFileSeq = "sql/init_oracle_dp_wh_seq.sql";
			this.createVerboseSciptFile = "sql/create_oracle_dp_wh_verbose.sql";
			this.createDBSpecificViewScriptFile = "sql/views/create_ora_dp_wh_views.sql";
		} else if (dbType.equals(DBUtil.DB_TYPE_SQLSERVER)) {
			this.createScriptFile = "sql/create_mssql_dp_wh.sql";
			this.createScriptFileSeq = "sql/create_mssql_dp_wh_seq.sql";
			this.initScriptFileSeq = "sql/init_mssql_dp_wh_seq.sql";
			this.createVerboseSciptFile = "sql/create_mssql_dp_wh_verbose.sql";			
			this.createDBSpecificViewScriptFile = "sql/views/create_mssql_dp_wh_views.sql";
		} else if (dbType.equals(DBUtil.DB_TYPE_DB2)) {
			this.createScriptFile = "sql/create_db2_dp_wh.sql";
			this.alterUnicodeDb2ScriptFile = "sql/alter_unicode_db2_dp_wh.sql";			
			this.createScriptFileSeq = "sql/create_db2_dp_wh_seq.sql";
			this.initScriptFileSeq = "sql/init_db2_dp_wh_seq.sql";
			this.createVerboseSciptFile = "sql/create_db2_dp_wh_verbose.sql";
			this.createDBSpecificViewScriptFile = "sql/views/create_db2_dp_wh_views.sql";
		} else if (dbType.equals(DBUtil.DB_TYPE_SYBASE)) {
			this.createScriptFile = "sql/create_sybase_dp_wh.sql";
			this.createScriptFileSeq = "sql/create_sybase_dp_wh_seq.sql";
			this.initScriptFileSeq = "sql/init_sybase_dp_wh_seq.sql";
		} else if (dbType.equals(DBUtil.DB_TYPE_INFORMIX)) {
			this.createScriptFile = "sql/create_informix_dp_wh.sql";
			this.createScriptFileSeq = "sql/create_informix_dp_wh_seq.sql";
			this.initScriptFileSeq = "sql/init_informix_dp_wh_seq.sql";
		} else if (dbType.equals(DBUtil.DB_TYPE_TERADATA)) {
			this.createScriptFile = "sql/create_teradata_dp_wh.sql";
			this.createScriptFileSeq = "sql/create_teradata_dp_wh_seq.sql";
			this.initScriptFileSeq = "sql/init_teradata_dp_wh_seq.sql";
		}
	}	
	
	/**
	 * Returns true only when enough IDP tables exist and the version and sequence-key tables show
	 * an initialised warehouse. Connection details are validated first. The connection and the
	 * metadata result set are closed in the finally block whatever the outcome.
	 */
	public static boolean isWHPresent(String dbType, String dbURL, String dbUser, String dbPassword, String sqlServerSchemaName) throws DPUtilityException{		
		ScriptFileExecutor.setLogger(logger);
		ScriptFileExecutor.validateConnectionDetails(dbType, dbURL, dbUser, dbPassword);
		dbType = dbType.toUpperCase();
		Connection connection = null;
		ResultSet resultSet = null;
		boolean isWHPresent = false;
		try {
			// Chooses the schema to search. A non-blank explicit schema name wins; SQLSERVER with
			// none falls back to the default schema from ScriptFileExecutor; every other type uses
			// the user name upper-cased.
			String schemaPattern = dbUser.toUpperCase();
			if (sqlServerSchemaName != null && sqlServerSchemaName.trim().length() != 0) {
				schemaPattern = sqlServerSchemaName;
			} else if (dbType.equals(DBUtil.DB_TYPE_SQLSERVER) && isNullOrEmpty(sqlServerSchemaName)) {
				schemaPattern = ScriptFileExecutor.getDefaultSchemaName(sqlServerSchemaName, dbType, dbURL, dbUser, dbPassword);
			}
			connection = DBUtil.getConnection(dbType, dbURL, dbUser, dbPassword);
			// The expected counts come from the version row, so a missing version table raises the
			// SQLException handled below before any tables are counted.
			int[] expectedCounts = populateExpectedWHTablesAndSeqKeysCount(connection, sqlServerSchemaName, dbType, dbURL, dbUser, dbPassword);
			int expectedTablesCount = expectedCounts[0];
			int expectedSeqKeysCount = expectedCounts[1];
			
			//check for table existence
			DatabaseMetaData dbMetaData = connection.getMetaData();
			resultSet = dbMetaData.getTables(null, schemaPattern, WH_TABLES_PATTERN, new String[] { "TABLE" });
			int noOfTables = 0;
			while(resultSet.next()) {
				noOfTables++;
			}
			
			// check for table version and seq keys
			if (noOfTables >= expectedTablesCount && isWHInitialized(connection, sqlServerSchemaName, expectedSeqKeysCount)) {
				isWHPresent = true;
			}			
		}
		catch(SQLException sqlEx){
			// a missing-table error (942, 208, -204) means no warehouse exists yet;
			// returning false allows proceeding with creating PWH.
			int errCode = sqlEx.getErrorCode();
			if (errCode == 942  || errCode == 208 || errCode == -204)
				return false;
			else
				throw new DPUtilityException(sqlEx, RepowhutilMsg.ERROR_IN_SCRIPT_EXEC, sqlEx.getLocalizedMessage());
		}
		catch(Exception e){
			// Wraps every other exception in DPUtilityException, including ClassNotFoundException
			// from DBUtil.getConnection.
			throw new DPUtilityException(e, RepowhutilMsg.ERROR_IN_SCRIPT_EXEC, e.getLocalizedMessage());
		} finally {
			try {
				if (resultSet != null)
					resultSet.close();
				if (connection != null)
					connection.close();
			} catch (SQLException sqlex) {
				logger.severe(DPRepositoryWHUtil.stackTraceToString(sqlex));
			}
		}
		return isWHPresent;
	} 
	

	/**
	 * Requires exactly one row in idp_wh_version and at least expectedSeqKeysCount rows in
	 * idp_seq_keys. Table names are schema-qualified only when an explicit schema is given. A
	 * query error propagates to isWHPresent, which turns the missing-table codes into false.
	 */
	private static boolean isWHInitialized(Connection connection, String sqlServerSchemaName, int expectedSeqKeysCount) throws SQLException{
		Statement statement = null;
		ResultSet resultSet = null;
		int whVersionCount = 0;
		int seqKeysCount = 0;
		boolean isWHInitialized = false;
		try {
			statement = connection.createStatement();
			String whVersionTableName = "idp_wh_version";
			String whSeqKeys = "idp_seq_keys";
			if (sqlServerSchemaName != null && sqlServerSchemaName.trim().length() != 0) {
				whVersionTableName = sqlServerSchemaName + "." + whVersionTableName;
				whSeqKeys = sqlServerSchemaName + "." + whSeqKeys;
			}
			resultSet = statement.executeQuery("select count(*) from " + whVersionTableName);
			if(resultSet.next()) {
				whVersionCount = resultSet.getInt(1);
			}
			// Closed before the second query reuses the same statement.
			resultSet.close();
			resultSet = statement.executeQuery("select count(*) from " + whSeqKeys); 
			if(resultSet.next()) {
				seqKeysCount = resultSet.getInt(1);
			}
			
			// Based on the Table Version checking the sequence keys to determine WH_Presence		
			if (whVersionCount == 1 && seqKeysCount >= expectedSeqKeysCount) {
				isWHInitialized = true;
			}
		} finally {
			try {
				if (resultSet != null)
					resultSet.close();
				if (statement != null)
					statement.close();
			} catch (SQLException sqlex) {
				logger.severe(DPRepositoryWHUtil.stackTraceToString(sqlex));
			}
		}
		return isWHInitialized;
	}
	
	/**
	 * Blank means null or whitespace only; for example, '  ' counts as empty.
	 */
	private static boolean isNullOrEmpty(String schemaName) {
		if (schemaName == null || schemaName.trim().length() == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Reads the first idp_wh_version row and maps its schema_version and data_version to the table
	 * and sequence-key counts of a complete warehouse, returned as {tables, seqKeys}. Unlike
	 * isWHInitialized, it also qualifies the table with the default schema for SQLSERVER when no
	 * schema is given.
	 */
	private static int[] populateExpectedWHTablesAndSeqKeysCount(Connection connection, String sqlServerSchemaName, String dbType, String dbURL,
			String dbUser, String dbPassword) throws SQLException, DPUtilityException {
		
		Statement statement = null;
		ResultSet resultSet = null;
		int expectedTablesCount = 0;
		int expectedSeqKeysCount = 0;
		try {
			statement = connection.createStatement();
			String whVersionTableName = "idp_wh_version";
			if (sqlServerSchemaName != null && sqlServerSchemaName.trim().length() != 0) {
				whVersionTableName = sqlServerSchemaName + "." + whVersionTableName;
			} else if (dbType.equals(DBUtil.DB_TYPE_SQLSERVER) && isNullOrEmpty(sqlServerSchemaName)) {
				// get default schema name for SQL Server DB.
				String defaultSchema = ScriptFileExecutor.getDefaultSchemaName(sqlServerSchemaName, dbType, dbURL, dbUser, dbPassword);
				whVersionTableName = defaultSchema + "." + whVersionTableName;
			}
			resultSet = statement.executeQuery("select * from " + whVersionTableName);
			int schemaVersion = 0;
			int dataVersion = 0;
			if (resultSet.next()) {
				schemaVersion = resultSet.getInt("schema_version");
				dataVersion = resultSet.getInt("data_version");
			}
			// Worked cases: version 9/0 expects 45 tables and 6 keys, and 9/1 expects 47 and 7.
			// Any other pair, or an empty table, leaves both at 0, so the presence test then rests
			// on the version table holding exactly one row.
			if (schemaVersion == 9 && dataVersion == 0) {
				expectedTablesCount = 45;
				expectedSeqKeysCount = 6;
			} else if (schemaVersion == 9 && dataVersion == 1) {
				expectedTablesCount = 47;
				expectedSeqKeysCount = 7;
			}
			return new int[] {expectedTablesCount, expectedSeqKeysCount};
		} finally {
			try {
				if (resultSet != null)
					resultSet.close();
				if (statement != null)
					statement.close();
			} catch (SQLException sqlex) {
				logger.severe(DPRepositoryWHUtil.stackTraceToString(sqlex));
			}
		}
	}
}
