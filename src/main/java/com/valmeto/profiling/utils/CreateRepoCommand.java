/*
 * Runs a fixed series of drop, create and sequence SQL scripts against one database. The caller
 * builds the command with connection details and flags, sets the shared logger, and then calls
 * execute. execute resolves the script paths for the database type and hands the ordered list to
 * ScriptFileExecutor, which gets the same logger first. Drop scripts come before their matching
 * create scripts, and the sequence init script is added only when initialisation was requested.
 */
package com.valmeto.profiling.utils;

import com.valmeto.profiling.utils.exception.RepowhutilMsg;

import java.util.logging.Logger;

public class CreateRepoCommand implements RepoWHUtilCommand {
	
	/**
	 * The logger is static, so calling setLogger on any instance changes it for all of them. It
	 * must be set before execute, which logs through it straight away.
	 */
	private static Logger logger;

	private String dbType;

	private String dbURL;

	private String dbUser;

	private String dbPassword;

	private String tableSpaceName;

	private String sqlServerSchemaName;

	private boolean initializeRepo;

	private String createScriptFile;

	private String dropScriptFile;
	
	private String createScriptFileSeq;

	private String dropScriptFileSeq;
	
	private String initScriptFileSeq;
	
	public CreateRepoCommand(String dbType, String dbURL, String dbUser,
			String dbPassword, boolean initializeRepo, String tableSpaceName,
			String sqlServerSchemaName) {
		this.dbType = dbType;
		this.dbURL = dbURL;
		this.dbUser = dbUser;
		this.dbPassword = dbPassword;
		this.initializeRepo = initializeRepo;
		this.tableSpaceName = tableSpaceName;
		this.sqlServerSchemaName = sqlServerSchemaName;
	}

	/**
	 * Script paths are resolved inside execute, so an invalid type fails here before any script
	 * runs.
	 */
	public void execute() throws  DPUtilityException {
		logger.info("\n\nexecuting createrepo ...");
		
		this.setMDScriptFileDetails(this.dbType);
		
		ScriptFileExecutor.setLogger(logger);
		String[] scriptFiles;
		// With initializeRepo true the list has five scripts, the last being the sequence init
		// script; otherwise it holds only the same first four.
		if (this.initializeRepo) {
			scriptFiles = new String[] { this.dropScriptFile, this.createScriptFile, this.dropScriptFileSeq, this.createScriptFileSeq, this.initScriptFileSeq };
		} else {
			scriptFiles = new String[] { this.dropScriptFile, this.createScriptFile, this.dropScriptFileSeq, this.createScriptFileSeq };
		}		
		ScriptFileExecutor.executeScriptFile(this.dbType, this.dbURL, this.dbUser, this.dbPassword, scriptFiles, this.tableSpaceName, this.sqlServerSchemaName);
	}
	
	public void setLogger(Logger inputLogger) {
		logger = inputLogger;
	}	
	
	/**
	 * Fills all five script path fields for the given type. The type is upper-cased locally, so
	 * 'db2' selects the DB2 scripts.
	 */
	private void setMDScriptFileDetails(String dbType) throws DPUtilityException {
		if (dbType != null)
			dbType = dbType.toUpperCase();
		
		// A type with no registered driver class, null included, is rejected here, so the equals
		// calls below never receive null.
		if(DBUtil.getDriverClass(dbType) == null) {
			throw new DPUtilityException(RepowhutilMsg.INVALID_DB_TYPE, dbType);
		}
		
		if (dbType.equals(DBUtil.DB_TYPE_ORACLE)) {// oracle.
			this.createScriptFile = "sql/create_oracle_dp_metadata.sql";
			this.dropScriptFile = "sql/drop_oracle_dp_metadata.sql";
			this.createScriptFileSeq = "sql/create_oracle_dp_metadata_seq.sql";
			this.dropScriptFileSeq = "sql/drop_oracle_dp_metadata_seq.sql";
			this.initScriptFileSeq = "sql/init_oracle_dp_metadata_seq.sql";
		} else if (dbType.equals(DBUtil.DB_TYPE_SQLSERVER)) {
			this.createScriptFile = "sql/create_mssql_dp_metadata.sql";
			this.dropScriptFile = "sql/drop_mssql_dp_metadata.sql";
			this.createScriptFileSeq = "sql/create_mssql_dp_metadata_seq.sql";
			this.dropScriptFileSeq = "sql/drop_mssql_dp_metadata_seq.sql";
			this.initScriptFileSeq = "sql/init_mssql_dp_metadata_seq.sql";
		} else if (dbType.equals(DBUtil.DB_TYPE_DB2)) {
			this.createScriptFile = "sql/create_db2_dp_metadata.sql";
			this.dropScriptFile = "sql/drop_db2_dp_metadata.sql";
			this.createScriptFileSeq = "sql/create_db2_dp_metadata_seq.sql";
			this.dropScriptFileSeq = "sql/drop_db2_dp_metadata_seq.sql";
			this.initScriptFileSeq = "sql/init_db2_dp_metadata_seq.sql";
		} else if (dbType.equals(DBUtil.DB_TYPE_SYBASE)) {
			this.createScriptFile = "sql/create_sybase_dp_metadata.sql";
			this.dropScriptFile = "sql/drop_sybase_dp_metadata.sql";
			this.createScriptFileSeq = "sql/create_sybase_dp_metadata_seq.sql";
			this.dropScriptFileSeq = "sql/drop_sybase_dp_metadata_seq.sql";
			this.initScriptFileSeq = "sql/init_sybase_dp_metadata_seq.sql";
		} else if (dbType.equals(DBUtil.DB_TYPE_INFORMIX)) {
			this.createScriptFile = "sql/create_informix_dp_metadata.sql";
			this.dropScriptFile = "sql/drop_informix_dp_metadata.sql";
			this.createScriptFileSeq = "sql/create_informix_dp_metadata_seq.sql";
			this.dropScriptFileSeq = "sql/drop_informix_dp_metadata_seq.sql";
			this.initScriptFileSeq = "sql/init_informix_dp_metadata_seq.sql";
		} else if (dbType.equals(DBUtil.DB_TYPE_TERADATA)) {
			this.createScriptFile = "sql/create_teradata_dp_metadata.sql";
			this.dropScriptFile = "sql/drop_teradata_dp_metadata.sql";			
			this.createScriptFileSeq = "sql/create_teradata_dp_metadata_seq.sql";
			this.dropScriptFileSeq = "sql/drop_teradata_dp_metadata_seq.sql";
			this.initScriptFileSeq = "sql/init_teradata_dp_metadata_seq.sql";
		}
	}
}
