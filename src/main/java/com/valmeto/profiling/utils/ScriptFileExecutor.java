/*
 * Runs SQL script files, loaded as classpath resources, against a database over JDBC.
 * executeScriptFile checks the arguments with a test connection and then opens its own connection.
 * For each file, parseScriptFile splits the text into commands on the database's delimiter, and
 * checkAndInsertSchemaName adds a schema prefix to each command and, for DB2, a tablespace clause.
 * The commands run in order on one Statement, errors for missing objects are ignored, and a single
 * commit follows in cleanup. For a SQL Server view that calls ROWTOCOL, getDefaultSchemaName may
 * open a second connection to find the user's default schema.
 */
package com.valmeto.profiling.utils;

import com.valmeto.profiling.utils.exception.RepowhutilMsg;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * All members are static, so the logger is the only state shared between calls.
 */
public class ScriptFileExecutor {
	/**
	 * The logger's name need not match this class's package.
	 */
	private static Logger logger=Logger.getLogger("com.valmeto.ds.profiling.utils.ScriptFileExecutor");

	/**
	 * Keywords are matched against the upper-cased command, with exactly one space between words
	 * and one after, so a tab or a double space between the words does not match.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE ";
	public static final String INSERT_INTO = "INSERT INTO ";
	public static final String CREATE_INDEX = "CREATE INDEX ";
	public static final String DROP_TABLE = "DROP TABLE ";
	public static final String ALTER_TABLE = "ALTER TABLE ";
	public static final String CREATE_VIEW = "CREATE VIEW ";
	public static final String DROP_VIEW = "DROP VIEW ";
	public static final String CREATE_FUNCTION = "CREATE FUNCTION ";
	public static final String DROP_FUNCTION = "DROP FUNCTION ";
	/**
	 * Matched anywhere in the upper-cased command, with no surrounding spaces needed.
	 */
	public static final String ROWTOCOLFUNNAME = "ROWTOCOL";
	
	/**
	 * Reads the script line by line into a list of commands. Ordinary commands end at the
	 * delimiter, and commented stored-procedure blocks end at their end marker. Each finished
	 * command gets its schema and tablespace handling before it is added.
	 */
	private static List<String> parseScriptFile(InputStream scriptFileInputStream, String delimiter, String tableSpaceName, boolean initIDPWHTable, String schemaName, String dbType, String dbURL, String dbUser, String dbPassword)
			throws IOException, FileNotFoundException, DPUtilityException {
		
		List<String> commandList = new ArrayList<String>(100);
		
		// Collects text across lines until a delimiter or the end of a procedure block ends the
		// command.
		String command = "";
		String comment = "--";
		String beginProc = "BEGIN STORED PROC";
		String endProc = "END STORED PROC";
		String insertWHVersionTable = "INSERT INTO IDP_WH_VERSION";
		// Decodes with the platform default charset; closing the reader later also closes the
		// stream.
		BufferedReader bufReader =new BufferedReader(new InputStreamReader(scriptFileInputStream));
		
		for (String line = ""; (line = bufReader.readLine()) != null; ) {
                        
                        // Lines that are blank or hold only "/" are dropped before any other
                        // check.
                        if(line.trim().length() == 0 || line.trim().equals("/")){
            			continue;
                        }
			
			// Only lines that start with "--" after trimming count as comments. Apart from the
			// procedure marker, the whole line is dropped.
			if(line.trim().startsWith(comment)){
                                // a stored procedure block is collected as a single command
                                if(line.toUpperCase().contains(beginProc)){
					command ="";
                                        // Delimiters inside the block do not end the command; only
                                        // a line with the end marker does. If the input ends
                                        // first, the text collected so far is still added.
                                        while(((line = bufReader.readLine())!=null)){
						if(line.toUpperCase().contains(endProc)){
							break;
						}
			
                                                // The delimiter line is compared untrimmed, so it
                                                // must match exactly.
                                                if(line.trim().length()==0 || line.trim().equals("/")  || line.equals(delimiter)){
							continue;
						}
					
                                        // Lines are joined with one space unless the text already
                                        // ends in a space or comma. An empty command also gets the
                                        // space, so the first line comes out as " CREATE ...",
                                        // which the keyword search still finds.
                                        if(!command.endsWith(" ") && !command.endsWith(",")){
						command+= " ";
					}
						command+= line;
			
				
					}
					// Here the tablespace clause is added before the schema prefix, the reverse of
					// the order for delimited commands. Example: "CREATE TABLE T1 (C1 INT)" with
					// tablespace TS1 becomes "CREATE TABLE T1 (C1 INT) IN TS1".
					if (command.toUpperCase().contains(CREATE_TABLE) && tableSpaceName != null && tableSpaceName.trim().length()>0) {
                                        command += " IN " + tableSpaceName;
                                                
					}
					//inserting schema name before the object name in the command
					command = checkAndInsertSchemaName(command, schemaName, dbType, dbURL, dbUser, dbPassword);
					commandList.add(command);
					command ="";
			
                                }
				
				continue;
			}
			// Only the first delimiter counts, and any text after it on the same line is dropped.
			int position = line.indexOf(delimiter);
			if (position != -1) {

									if(!command.endsWith(" ") && !command.endsWith(",")){
										command+= " ";
									}
									command+= line.substring(0, position);
									
									// The schema prefix is inserted before the tablespace clause
									// is added.
									command = checkAndInsertSchemaName(command, schemaName, dbType, dbURL, dbUser, dbPassword); 
									
                                    if (command.toUpperCase().contains(CREATE_TABLE) &&	tableSpaceName != null && tableSpaceName.trim().length()>0) {
                                              command += " IN " + tableSpaceName;
                                              
                                    }  else if (initIDPWHTable && command.toUpperCase().contains(insertWHVersionTable)){
	           							commandList.add(command);
                                    	command ="";
                                        break;
                                    }
									commandList.add(command);
									command= "";
									continue;
					}
			
            // A line without a delimiter continues the current command.
            if(!command.endsWith(" ") && !command.endsWith(",")){
				command+= " ";
			}
		    command+= line;
           
		}
		bufReader.close();
		
		// Text after the last delimiter that never met another one is not returned.
		return commandList;
	}
	
	
	/**
	 * Applies only the first keyword of this chain found anywhere in the command, and only at that
	 * keyword's first occurrence. With a blank schema, it changes only SQL Server views.
	 */
	private static String  checkAndInsertSchemaName(String command, String schemaName, String dbType, String dbURL, String dbUser, String dbPassword) throws DPUtilityException{
		if (schemaName != null && schemaName.trim().length()!=0) {
            if (command.toUpperCase().contains(CREATE_TABLE)) {

                StringBuffer commandBuffer = new StringBuffer(command);
                // Example: " CREATE TABLE T1 (C1 INT)" with schema S1 gives index 1+13=14, so the
                // result is " CREATE TABLE S1.T1 (C1 INT)".
                int index = command.toUpperCase().indexOf(CREATE_TABLE);
                index = index + CREATE_TABLE.length();
                // Assuming there is only one space b/w create and table words		
                commandBuffer.insert(index, schemaName + ".");
                command = commandBuffer.toString();
            } else if(command.toUpperCase().contains(INSERT_INTO)){
                
                StringBuffer commandBuffer = new StringBuffer(command);
                int index = command.toUpperCase().indexOf(INSERT_INTO);
                index = index + INSERT_INTO.length();
                // Assuming there is only one space b/w insert and into words		
                commandBuffer.insert(index, schemaName + ".");
                command = commandBuffer.toString();
              
            } else if(command.toUpperCase().contains(CREATE_INDEX)){
                
                StringBuffer commandBuffer = new StringBuffer(command);
                // The prefix goes after the first word ON, so not inside an index name ending in "on".
                int index = command.toUpperCase().indexOf(" ON ");
                // Example: "CREATE INDEX IX1 ON T1(C1)" with schema S1 becomes "CREATE INDEX IX1
                // ON S1.T1(C1)".
                index = index + " ON ".length();
                // Assuming there is only one space before ON and one b/w ON and Table names
                commandBuffer.insert(index, schemaName + ".");
                command = commandBuffer.toString();
             
            } else if(command.toUpperCase().contains(DROP_TABLE)){
                
                StringBuffer commandBuffer = new StringBuffer(command);
                int index = command.toUpperCase().indexOf(DROP_TABLE);
                index = index + DROP_TABLE.length();
                // Assuming there is only one space b/w DROP and TABLE words		
                commandBuffer.insert(index, schemaName + ".");
                command = commandBuffer.toString();
              
            } else if(command.toUpperCase().contains(ALTER_TABLE)){
                
                StringBuffer commandBuffer = new StringBuffer(command);
                int index = command.toUpperCase().indexOf(ALTER_TABLE);
                index = index + ALTER_TABLE.length();
                // Assuming there is only one space b/w ALTER and TABLE words		
                commandBuffer.insert(index, schemaName + ".");
                command = commandBuffer.toString();
             
            }
            else if(command.toUpperCase().contains(CREATE_VIEW)){
                
                // Both the view name and its first ROWTOCOL call get a prefix. Because the schema
                // here is non-blank, the ROWTOCOL step uses it without a lookup.
                StringBuffer commandBuffer = new StringBuffer(command);
                int index = command.toUpperCase().indexOf(CREATE_VIEW);
                index = index + CREATE_VIEW.length();
                // Assuming there is only one space b/w create and view words		
                commandBuffer.insert(index, schemaName + ".");
                command = commandBuffer.toString();
                //appending schema for functions to handle when used in view
                //eg: CREATE VIEW t1_v1 SELECT * FROM myschema.rowtocol(1, TABLE(s1.t1_tc1_cd, s1.t2_c3, s1.t2_c2))
                command = appendSchemaNameToFunctionName(command,schemaName,dbType,dbURL,dbUser,dbPassword);
            }
            else if(command.toUpperCase().contains(DROP_VIEW)){
                
                StringBuffer commandBuffer = new StringBuffer(command);
                int index = command.toUpperCase().indexOf(DROP_VIEW);
                index = index + DROP_VIEW.length();
                // Assuming there is only one space b/w drop and view words		
                commandBuffer.insert(index, schemaName + ".");
                command = commandBuffer.toString();
             
            }
	else if(command.toUpperCase().contains(CREATE_FUNCTION)){
                
                StringBuffer commandBuffer = new StringBuffer(command);
                int index = command.toUpperCase().indexOf(CREATE_FUNCTION);
                index = index + CREATE_FUNCTION.length();
                // Assuming there is only one space b/w create and function words		
                commandBuffer.insert(index, schemaName + ".");
                command = commandBuffer.toString();
             
            }
	else if(command.toUpperCase().contains(DROP_FUNCTION)){
                
                StringBuffer commandBuffer = new StringBuffer(command);
                int index = command.toUpperCase().indexOf(DROP_FUNCTION);
                index = index + DROP_FUNCTION.length();
                // Assuming there is only one space b/w drop and function words		
                commandBuffer.insert(index, schemaName + ".");
                command = commandBuffer.toString();
             
            }

        } else if(dbType.equals("SQLSERVER") && isNullOrEmpty(schemaName) && command.toUpperCase().contains(CREATE_VIEW)){
        	// With no schema on SQL Server, the view name is left alone, and only ROWTOCOL gets a
        	// prefix, taken from the user's default schema.
        	command = appendSchemaNameToFunctionName(command,schemaName,dbType,dbURL,dbUser,dbPassword);
        }
		return command;
        
	}
	
	/**
	 * The prefix goes in front of ROWTOCOL itself, so any text before the function name stays
	 * unchanged.
	 */
	private static String appendSchemaNameToFunctionName(String command, String schemaName,String dbType, String dbURL, String dbUser, String dbPassword) throws DPUtilityException{
		// Only the first ROWTOCOL occurrence is prefixed. If the lookup fails, the command is not
		// built and the error is passed on.
		if(command.toUpperCase().contains(ROWTOCOLFUNNAME)){
			//get the user's default schema if no default is set and re-assign the var
			try {
				// A non-blank schema comes back unchanged. A query runs only for SQL Server with a
				// blank schema.
				schemaName = getDefaultSchemaName(schemaName, dbType, dbURL, dbUser, dbPassword);
			} catch (DPUtilityException e) {
				logger.severe(DPRepositoryWHUtil.stackTraceToString(e));
				throw e;
			}
			
			StringBuffer commandBuffer = new StringBuffer(command);
	                int index = command.toUpperCase().indexOf(ROWTOCOLFUNNAME);
	                //prefix the function name with the schema name
	                commandBuffer.insert(index, schemaName + ".");
	                command = commandBuffer.toString();
		}
		return command;
	}

    /**
     * Replaces the class-wide logger for every later call, including the error logging in schema
     * lookup.
     */
    public static void setLogger(Logger inputLogger) {
        logger = inputLogger;
    }

    /**
     * Runs the files with no tablespace, no schema prefix and no stop at the version insert.
     */
    public static void executeScriptFile(String dbType, String dbURL,
			String dbUser, String dbPassword, String[] scriptFileRelPathNames) throws DPUtilityException {
		executeScriptFile(dbType, dbURL, dbUser, dbPassword, scriptFileRelPathNames, null, false, null);
	}
    
    /**
     * Same as the full overload, but parsing never stops at the version insert.
     */
    public static void executeScriptFile(String dbType, String dbURL,
			String dbUser, String dbPassword, String[] scriptFileRelPathNames, String tableSpaceName, String schemaName) throws DPUtilityException { 
		executeScriptFile(dbType, dbURL, dbUser, dbPassword, scriptFileRelPathNames, tableSpaceName, false, schemaName);
	}  
    
    /**
     * Runs every file in order on one connection. The first error that is not ignored stops all
     * remaining commands and files.
     */
    public static void executeScriptFile(String dbType, String dbURL,
			String dbUser, String dbPassword, String[] scriptFileRelPathNames, String tableSpaceName, boolean initIDPWHTable, String schemaName) throws DPUtilityException {
		// Opens and closes a test connection and checks that each path is a resource, so a missing
		// file fails before any command runs.
		validateArguments(dbType, dbURL, dbUser, dbPassword, scriptFileRelPathNames);
		
		// Upper-casing lets the exact comparisons against "DB2", "SQLSERVER" and the others match
		// input in any case.
		dbType = dbType.toUpperCase();

		String delimiter = getDelimiter(dbType);
		// The four codes for dropping or altering missing objects depend on the database type.
		int nonExistentTableDropErrCode = DBUtil.getDropErrCodeTable(dbType);
		int nonExistentTableAlterErrCode = DBUtil.getAlterErrCode(dbType);
		int nonExistentProcDropErrCode = DBUtil.getDropErrCodeProc(dbType);
		int nonExistentConsDropErrCode = DBUtil.getDropErrCodeCons(dbType);
		Connection connection = null;
		Statement statement = null;
		DPUtilityException failure = null;
		try{
		connection = DBUtil.getConnection(dbType, dbURL, dbUser, dbPassword);
		}catch(Exception ex){
			throw new DPUtilityException(ex, RepowhutilMsg.INVALID_DB_CONNECTION_DETAILS);
		}
		try {
			statement = connection.createStatement();
			for (int i = 0; i < scriptFileRelPathNames.length; i++) {
				String scriptFileRelPathName = scriptFileRelPathNames[i];
				logger.fine("Executing script file "+scriptFileRelPathName);
				// Uses the same context class loader that validateArguments used to check that the
				// path exists.
				InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(scriptFileRelPathName);
				
				// table spaces are only applied for DB2
				if(!dbType.equals("DB2")) {
					// The null assignment persists for the later files in the loop, which has no
					// effect because dbType does not change.
					tableSpaceName=null;
				}
				List<String> commandList = parseScriptFile(inputStream, delimiter, tableSpaceName, initIDPWHTable, schemaName, dbType, dbURL, dbUser, dbPassword);
				for (String command : commandList) {
					logger.fine(command);
					try {
						// A failure with any of the four codes is skipped, and the next command
						// runs.
						statement.execute(command);
					} catch (SQLException sqlEx) {
						// errors for dropping or altering non-existent objects are ignored
						if (! ((sqlEx.getErrorCode() == nonExistentTableDropErrCode) || 
								(sqlEx.getErrorCode() == nonExistentTableAlterErrCode) ||
								(sqlEx.getErrorCode() == nonExistentProcDropErrCode) ||
								(sqlEx.getErrorCode() == nonExistentConsDropErrCode))) {											
							throw sqlEx;
						}
					}
				}
			}
		} catch (Exception e) {
			// Parse errors, lookup failures and SQL errors are all wrapped here under the
			// script-execution message.
			failure = new DPUtilityException(e, RepowhutilMsg.ERROR_IN_SCRIPT_EXEC, e.getLocalizedMessage());
			throw failure;
		} finally {
			try {
			try {
			if (statement != null)
				statement.close();
			// Commit runs after a failure as well as after success, so commands that ran before
			// the failing one are kept, not rolled back.
			connection.commit();
			} finally {
			// The inner finally makes sure close is attempted even if closing the statement or
			// committing throws.
			connection.close();
			}
			} catch (SQLException sqle) {
				// A cleanup error is thrown only when the commands did not fail, so it hides no error.
				if (failure == null)
					throw new DPUtilityException(sqle, RepowhutilMsg.ERROR_IN_SCRIPT_EXEC, sqle.getLocalizedMessage());
				failure.addSuppressed(sqle);
			}
		}
	}
 
	/**
	 * Opens a separate connection only when dbType equals "SQLSERVER" exactly and the schema is
	 * blank. Callers must pass the type in upper case, as executeScriptFile does.
	 */
	public static String getDefaultSchemaName(String schemaName, String dbType,
			String dbURL, String dbUser, String dbPassword) throws DPUtilityException {
		String defaultSchema = schemaName;
		if(dbType.equals("SQLSERVER") && isNullOrEmpty(schemaName)) {
			Connection schemaConnection = null;
			try{
			schemaConnection = DBUtil.getConnection(dbType, dbURL, dbUser, dbPassword);
			}catch(Exception ex){
				throw new DPUtilityException(ex, RepowhutilMsg.INVALID_DB_CONNECTION_DETAILS);
			}
			PreparedStatement schmStat=null;
			ResultSet schmRS =null;
			try {
			  // Looks up the principal by the connection's own user name, so the result depends on
			  // the login the connection uses.
			  schmStat = schemaConnection.prepareStatement("SELECT DEFAULT_SCHEMA_NAME FROM SYS.DATABASE_PRINCIPALS WHERE NAME = ?");
			  schmStat.setString(1, schemaConnection.getMetaData().getUserName());
		      schmRS = schmStat.executeQuery();
		      // If several rows come back, the last one wins. If none do, the caller's blank or
		      // null schema is returned.
		      while(schmRS.next()){
		    	  defaultSchema =	schmRS.getString("DEFAULT_SCHEMA_NAME");
		      }
			} catch (SQLException e) {
				// A query error is logged and passed on, not returned as an empty or null schema.
				logger.severe(e.getMessage());
				throw new DPUtilityException(e, RepowhutilMsg.ERROR_IN_SCRIPT_EXEC, e.getLocalizedMessage());
		    }finally {
		    	try {
				if (schmStat != null)
					schmStat.close();
				// Closing the statement also closes its result set under JDBC rules.
				schemaConnection.close();
				} catch (SQLException sqle) {
					throw new DPUtilityException(sqle, RepowhutilMsg.ERROR_IN_SCRIPT_EXEC, sqle.getLocalizedMessage());
				}
			}
		}
		return defaultSchema;
	}
        
	/**
	 * A string of only whitespace also counts as empty.
	 */
	private static boolean isNullOrEmpty(String schemaName) {
		if(schemaName == null || schemaName.trim().length() == 0){
			return true;
		} else
			return false;
	}
	/**
	 * Every known type ends commands with ";" except SYBASE, which uses a no-break space followed
	 * by "go". Unknown types get an empty string.
	 */
	private static String getDelimiter(String dbType) {
		if (dbType.equals("ORACLE"))
			return ";";
		else if (dbType.equals("SQLSERVER"))
			return ";";
		else if (dbType.equals("DB2"))
			return ";";
		else if (dbType.equals("SYBASE"))
			return "\u00a0go";
		else if (dbType.equals("INFORMIX"))
			return ";";
		else if (dbType.equals("TERADATA"))
			return ";";
		else
			return "";
	}
	
	/**
	 * Checks the type against DBUtil's driver list, checks that the URL, user and password are not
	 * null (empty strings pass), and then proves the details work by opening and closing a
	 * connection.
	 */
	public static void validateConnectionDetails(String dbType, String dbURL, String dbUser, String dbPassword)
			throws DPUtilityException {
		
		if(dbType != null) {
			dbType = dbType.toUpperCase();
		}
		
		// dbType may still be null here, and DBUtil decides how it handles that.
		if (DBUtil.getDriverClass(dbType) == null) {
			throw new DPUtilityException(RepowhutilMsg.INVALID_DB_TYPE, dbType);                        
		}
		if (dbURL == null) {
			throw new DPUtilityException(RepowhutilMsg.INVALID_DB_URL, dbURL);
		}
		if (dbUser == null) {
			throw new DPUtilityException(RepowhutilMsg.INVALID_DB_USER_NAME, dbUser);
		}
		if (dbPassword == null) {
			throw new DPUtilityException(RepowhutilMsg.INVALID_DB_PASSWORD, dbPassword);
		}
        // The parameter added to the URL applies only to this test connection; executeScriptFile
        // connects with the URL as the caller gave it.
        if (dbURL.toLowerCase().contains("jdbc:informatica:sqlserver")
                && !dbURL.toLowerCase().contains("allowportwithnamedinstance")) {
            dbURL += ";allowPortWithNamedInstance=true";
        }
		Connection connection = null;
		try {
			// If closing fails, that is only logged, so a successful connection still counts as
			// valid.
			connection = DBUtil.getConnection(dbType, dbURL, dbUser, dbPassword);
		} catch (Exception e) {
			throw new DPUtilityException(e, RepowhutilMsg.INVALID_DB_CONNECTION_DETAILS);
		} finally {
			try {
				if (connection != null) connection.close();
			} catch (SQLException sqlex) {
				logger.severe(DPRepositoryWHUtil.stackTraceToString(sqlex));
			}
		}
	}

	/**
	 * An empty array passes, and executeScriptFile then runs nothing but still connects and
	 * commits.
	 */
	private static void validateArguments(String dbType, String dbURL,
			String dbUser, String dbPassword, String[] scriptFileRelPathNames)
			throws DPUtilityException {
		validateConnectionDetails(dbType, dbURL, dbUser, dbPassword);
		if (scriptFileRelPathNames == null) {
			throw new DPUtilityException(RepowhutilMsg.UNABLE_TO_LOCATE_SCRIPT_FILE, "null");
		}
		// Stops at the first path that is null or cannot be found as a resource, and names that
		// path in the error.
		for (int i = 0; i < scriptFileRelPathNames.length; i++) {
			String scriptFileRelPathName = scriptFileRelPathNames[i];
			if (scriptFileRelPathName == null || Thread.currentThread().getContextClassLoader().getResource(scriptFileRelPathName) == null) {
				throw new DPUtilityException(RepowhutilMsg.UNABLE_TO_LOCATE_SCRIPT_FILE, scriptFileRelPathName);
			}
		}
	}

}
