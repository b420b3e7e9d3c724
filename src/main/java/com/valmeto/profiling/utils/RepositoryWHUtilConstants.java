/*
 * Holds the string constants shared by the repository and warehouse utility: dotted keys for
 * commands, options, hints and errors, relative paths under sql/ to SQL scripts, and a statement
 * delimiter for each database vendor. Script paths follow a pattern of operation (create, drop,
 * init, alter), schema part (dp_wh, dp_metadata or views), vendor, and an optional _seq or
 * _verbose suffix. Oracle, SQL Server and DB2 have view and verbose scripts; Sybase, Informix and
 * Teradata have neither.
 */
package com.valmeto.profiling.utils;

public class RepositoryWHUtilConstants {
    public static final String RepoUtilMessages = "RepoUtilMessages";
    /**
     * Command keys: help, plus one create and one drop command each for the warehouse and the
     * repository.
     */
    public static final String CMD_HELP = "cmd.help";
    public static final String CMD_CREATEWH = "cmd.createwh";
    public static final String CMD_DROPWH = "cmd.dropwh";
    public static final String CMD_CREATEREPO = "cmd.createrepo";
    public static final String CMD_DROPREPO = "cmd.droprepo";
    /**
     * Type, user and password each have a short key, a long key and a description key, matching
     * the two spellings OptionsBuilder registers. The URL has no long key because it has a single
     * spelling.
     */
    public static final String OPTION_DBTYPE = "option.dbtype";
    public static final String OPTION_DBTYPE_LONG = "option.dbtype.long";
    public static final String OPTION_DBTYPE_DESC = "option.dbtype.desc";
    public static final String OPTION_DBURL = "option.dburl";
    public static final String OPTION_DBURL_DESC = "option.dburl.desc";
    public static final String OPTION_DBUSER = "option.dbuser";
    public static final String OPTION_DBUSER_LONG = "option.dbuser.long";
    public static final String OPTION_DBUSER_DESC = "option.dbuser.desc";
    public static final String OPTION_DBPASS = "option.dbpass";
    public static final String OPTION_DBPASS_LONG = "option.dbpass.long";
    public static final String OPTION_DBPASS_DESC = "option.dbpass.desc";
    /**
     * Hint keys exist only for the database type and the URL.
     */
    public static final String OPTION_DBTYPE_HINT = "option.dbtype.hint";
    public static final String OPTION_URL_HINT = "option.url.hint";
    public static final String COPYRIGHT_TEXT = "copyright.text";

    //common view scripts file
    public static final String DPWH_CREATE_VIEWS_FILE = "sql/views/create_common_dp_wh_views.sql";

    //vendor specific view script files;
    public static final String DPWH_CREATE_VIEWS_FILE_ORACLE = "sql/views/create_ora_dp_wh_views.sql";
    public static final String DPWH_CREATE_VIEWS_FILE_SQLSERVER = "sql/views/create_mssql_dp_wh_views.sql";
    public static final String DPWH_CREATE_VIEWS_FILE_DB2 = "sql/views/create_db2_dp_wh_views.sql";
    public static final String DPWH_DROP_VIEWS_FILE_ORACLE = "sql/views/drop_ora_dp_wh_views.sql";
    public static final String DPWH_DROP_VIEWS_FILE_SQLSERVER = "sql/views/drop_mssql_dp_wh_views.sql";
    public static final String DPWH_DROP_VIEWS_FILE_DB2 = "sql/views/drop_db2_dp_wh_views.sql";
    public static final String DPWH_DROP_VIEWS_FILE = "sql/views/drop_common_dp_wh_views.sql";
    
  //ORACLE
  public static final String DPWH_CREATE_FILE_ORACLE = "sql/create_oracle_dp_wh.sql";
  public static final String DPWH_DROP_FILE_ORACLE = "sql/drop_oracle_dp_wh.sql";
  public static final String DPWH_CREATE_FILE_ORACLE_SEQ = "sql/create_oracle_dp_wh_seq.sql";
  public static final String DPWH_CREATE_FILE_ORACLE_VERBOSE = "sql/create_oracle_dp_wh_verbose.sql";
  public static final String DPWH_DROP_FILE_ORACLE_VERBOSE = "sql/drop_oracle_dp_wh_verbose.sql";
  public static final String DPWH_DROP_FILE_ORACLE_SEQ = "sql/drop_oracle_dp_wh_seq.sql";
  public static final String DPWH_INIT_FILE_ORACLE_SEQ = "sql/init_oracle_dp_wh_seq.sql";
  public static final String DPMD_CREATE_FILE_ORACLE = "sql/create_oracle_dp_metadata.sql";
  public static final String DPMD_DROP_FILE_ORACLE = "sql/drop_oracle_dp_metadata.sql";
  public static final String DPMD_CREATE_FILE_ORACLE_SEQ = "sql/create_oracle_dp_metadata_seq.sql";
  public static final String DPMD_DROP_FILE_ORACLE_SEQ = "sql/drop_oracle_dp_metadata_seq.sql";
  public static final String DPMD_INIT_FILE_ORACLE_SEQ = "sql/init_oracle_dp_metadata_seq.sql";

  /**
   * Statement delimiter for Oracle scripts. Every vendor here uses a semicolon except Sybase.
   */
  public static final String ORACLE_FILE_DELIMITER = ";";
  
  public static final String DPWH_CREATE_FILE_SQLSERVER = "sql/create_mssql_dp_wh.sql";
  public static final String DPWH_DROP_FILE_SQLSERVER = "sql/drop_mssql_dp_wh.sql";
  public static final String DPWH_CREATE_FILE_SQLSERVER_SEQ = "sql/create_mssql_dp_wh_seq.sql";
  public static final String DPWH_DROP_FILE_SQLSERVER_SEQ = "sql/drop_mssql_dp_wh_seq.sql";
  public static final String DPWH_CREATE_FILE_SQLSERVER_VERBOSE = "sql/create_mssql_dp_wh_verbose.sql";
  public static final String DPWH_DROP_FILE_SQLSERVER_VERBOSE = "sql/drop_mssql_dp_wh_verbose.sql";
  public static final String DPWH_INIT_FILE_SQLSERVER_SEQ = "sql/init_mssql_dp_wh_seq.sql";
  public static final String DPMD_CREATE_FILE_SQLSERVER = "sql/create_mssql_dp_metadata.sql";
  public static final String DPMD_DROP_FILE_SQLSERVER = "sql/drop_mssql_dp_metadata.sql";
  public static final String DPMD_CREATE_FILE_SQLSERVER_SEQ = "sql/create_mssql_dp_metadata_seq.sql";
  public static final String DPMD_DROP_FILE_SQLSERVER_SEQ = "sql/drop_mssql_dp_metadata_seq.sql";
  public static final String DPMD_INIT_FILE_SQLSERVER_SEQ = "sql/init_mssql_dp_metadata_seq.sql";

  public static final String SQLSERVER_FILE_DELIMITER = ";";
  
  //DB2
  public static final String DPWH_CREATE_FILE_DB2 = "sql/create_db2_dp_wh.sql";
  /**
   * DB2 is the only vendor with an alter script, which is named for unicode and targets the dp_wh
   * scripts.
   */
  public static final String DPWH_ALTER_UNICODE_FILE_DB2 = "sql/alter_unicode_db2_dp_wh.sql";
  public static final String DPWH_DROP_FILE_DB2 = "sql/drop_db2_dp_wh.sql";

  public static final String DPWH_CREATE_FILE_DB2_SEQ = "sql/create_db2_dp_wh_seq.sql";
  public static final String DPWH_DROP_FILE_DB2_SEQ = "sql/drop_db2_dp_wh_seq.sql";
  public static final String DPWH_CREATE_FILE_DB2_VERBOSE = "sql/create_db2_dp_wh_verbose.sql";
  public static final String DPWH_DROP_FILE_DB2_VERBOSE = "sql/drop_db2_dp_wh_verbose.sql";
  public static final String DPWH_INIT_FILE_DB2_SEQ = "sql/init_db2_dp_wh_seq.sql";
  public static final String DPMD_CREATE_FILE_DB2 = "sql/create_db2_dp_metadata.sql";
  public static final String DPMD_DROP_FILE_DB2 = "sql/drop_db2_dp_metadata.sql";
  public static final String DPMD_CREATE_FILE_DB2_SEQ = "sql/create_db2_dp_metadata_seq.sql";
  public static final String DPMD_DROP_FILE_DB2_SEQ = "sql/drop_db2_dp_metadata_seq.sql";
  public static final String DPMD_INIT_FILE_DB2_SEQ = "sql/init_db2_dp_metadata_seq.sql";

  public static final String DB2_FILE_DELIMITER = ";";

  //SYBASE
  public static final String DPWH_CREATE_FILE_SYBASE = "sql/create_sybase_dp_wh.sql";
  public static final String DPWH_DROP_FILE_SYBASE = "sql/drop_sybase_dp_wh.sql";
  public static final String DPWH_CREATE_FILE_SYBASE_SEQ = "sql/create_sybase_dp_wh_seq.sql";
  public static final String DPWH_DROP_FILE_SYBASE_SEQ = "sql/drop_sybase_dp_wh_seq.sql";
  public static final String DPWH_INIT_FILE_SYBASE_SEQ = "sql/init_sybase_dp_wh_seq.sql";
  public static final String DPMD_CREATE_FILE_SYBASE = "sql/create_sybase_dp_metadata.sql";
  public static final String DPMD_DROP_FILE_SYBASE = "sql/drop_sybase_dp_metadata.sql";
  public static final String DPMD_CREATE_FILE_SYBASE_SEQ = "sql/create_sybase_dp_metadata_seq.sql";
  public static final String DPMD_DROP_FILE_SYBASE_SEQ = "sql/drop_sybase_dp_metadata_seq.sql";
  public static final String DPMD_INIT_FILE_SYBASE_SEQ = "sql/init_sybase_dp_metadata_seq.sql";

  public static final String SYBASE_FILE_DELIMITER = "\u00a0go";
   
  //INFORMIX
  public static final String DPWH_CREATE_FILE_INFORMIX = "sql/create_informix_dp_wh.sql";
  public static final String DPWH_DROP_FILE_INFORMIX = "sql/drop_informix_dp_wh.sql";
  public static final String DPWH_CREATE_FILE_INFORMIX_SEQ = "sql/create_informix_dp_wh_seq.sql";
  public static final String DPWH_DROP_FILE_INFORMIX_SEQ = "sql/drop_informix_dp_wh_seq.sql";
  public static final String DPWH_INIT_FILE_INFORMIX_SEQ = "sql/init_informix_dp_wh_seq.sql";
  public static final String DPMD_CREATE_FILE_INFORMIX = "sql/create_informix_dp_metadata.sql";
  public static final String DPMD_DROP_FILE_INFORMIX = "sql/drop_informix_dp_metadata.sql";
  public static final String DPMD_CREATE_FILE_INFORMIX_SEQ = "sql/create_informix_dp_metadata_seq.sql";
  public static final String DPMD_DROP_FILE_INFORMIX_SEQ = "sql/drop_informix_dp_metadata_seq.sql";
  public static final String DPMD_INIT_FILE_INFORMIX_SEQ = "sql/init_informix_dp_metadata_seq.sql";
  /**
   * Informix, like Teradata below, uses a semicolon delimiter.
   */
  public static final String INFORMIX_FILE_DELIMITER = ";";
  
  //TERADATA
  public static final String DPWH_CREATE_FILE_TERADATA = "sql/create_teradata_dp_wh.sql";
  public static final String DPWH_DROP_FILE_TERADATA = "sql/drop_teradata_dp_wh.sql";
  public static final String DPWH_CREATE_FILE_TERADATA_SEQ = "sql/create_teradata_dp_wh_seq.sql";
  public static final String DPWH_DROP_FILE_TERADATA_SEQ = "sql/drop_teradata_dp_wh_seq.sql";
  public static final String DPWH_INIT_FILE_TERADATA_SEQ = "sql/init_teradata_dp_wh_seq.sql";
  public static final String DPMD_CREATE_FILE_TERADATA = "sql/create_teradata_dp_metadata.sql";
  public static final String DPMD_DROP_FILE_TERADATA = "sql/drop_teradata_dp_metadata.sql";
  public static final String DPMD_CREATE_FILE_TERADATA_SEQ = "sql/create_teradata_dp_metadata_seq.sql";
  public static final String DPMD_DROP_FILE_TERADATA_SEQ = "sql/drop_teradata_dp_metadata_seq.sql";
  public static final String DPMD_INIT_FILE_TERADATA_SEQ = "sql/init_teradata_dp_metadata_seq.sql";
  public static final String TERADATA_FILE_DELIMITER = ";";
  
  //error code
  public static final String ERR_DBTYPE = "err.dbtype";
  public static final String ERR_DBURL = "err.dburl";
  public static final String ERR_DBUSER = "err.dbuser";
  public static final String ERR_DBPASS = "err.dbpass";
  public static final String ERR_CONNECTION = "err.connection";
  public static final String ERR_SCRIPT = "err.script";
  public static final String ERR_UNKNOWN_CMD = "err.unknown.cmd";
  public static final String ERR_DUPLICATE_OPTION = "err.duplicate.option";
  /**
   * The value leaves out the ALREADY in the constant name, so search for the text err.wh.exists
   * when tracing this key.
   */
  public static final String ERR_WH_ALREADY_EXISTS = "err.wh.exists";
}
