/*
 * Maps database type names to JDBC driver classes and to per-type error codes, and opens
 * connections. Every lookup goes through static maps filled once in the static initialiser and
 * keyed by the upper-case DB_TYPE_ constants, so callers must upper-case a type before using the
 * plain getters. getConnection picks a driver from the type and lets a thin-style URL override it.
 * It then adjusts one SQL Server URL form, loads the driver class and asks DriverManager for a
 * connection.
 */
package com.valmeto.profiling.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;

public class DBUtil {

	/**
	 * Holds four entries. INFORMIX and TERADATA have none, so getDriverClass returns null for
	 * them, and the command classes treat that as an invalid type.
	 */
	private static HashMap<String, String> dbDriverMap = new HashMap<String, String>(6);

	/**
	 * Each error-code map has an entry for all six types; the getters below unbox the stored
	 * value.
	 */
	private static HashMap<String, Integer> dbErrCodeDropTableMap = new HashMap<String, Integer>(6);

	private static HashMap<String, Integer> dbErrCodeAlterTableMap = new HashMap<String, Integer>(6);

	private static HashMap<String, Integer> dbErrCodeDropProcMap = new HashMap<String, Integer>(6);

	private static HashMap<String, Integer> dbErrCodeDropConsMap = new HashMap<String, Integer>(6);
	
	public static final String DB_TYPE_ORACLE = "ORACLE";

	public static final String DB_TYPE_SQLSERVER = "SQLSERVER";

	public static final String DB_TYPE_DB2 = "DB2";	
	
	public static final String DB_TYPE_SYBASE = "SYBASE";

	public static final String DB_TYPE_INFORMIX = "INFORMIX";

	public static final String DB_TYPE_TERADATA = "TERADATA";

	private static final String ORACLE_THIN = "jdbc:oracle:thin";

	private static final String ORACLE_THIN_DRIVER = "oracle.jdbc.OracleDriver";

	static {
		dbDriverMap.put(DB_TYPE_ORACLE, "com.valmeto.jdbc.oracle.OracleDriver");
		dbDriverMap.put(DB_TYPE_SQLSERVER, "com.valmeto.jdbc.sqlserver.SQLServerDriver");
		dbDriverMap.put(DB_TYPE_DB2, "com.valmeto.jdbc.db2.DB2Driver");
		dbDriverMap.put(DB_TYPE_SYBASE, "com.valmeto.jdbc.sybase.SybaseDriver");

		dbErrCodeDropTableMap.put(DB_TYPE_ORACLE, new Integer(942));
		dbErrCodeDropTableMap.put(DB_TYPE_SQLSERVER, new Integer(3701));
		dbErrCodeDropTableMap.put(DB_TYPE_DB2, new Integer(-204));
		dbErrCodeDropTableMap.put(DB_TYPE_SYBASE, new Integer(3701));
		dbErrCodeDropTableMap.put(DB_TYPE_INFORMIX, new Integer(-206));
		dbErrCodeDropTableMap.put(DB_TYPE_TERADATA, new Integer(3807));

		dbErrCodeAlterTableMap.put(DB_TYPE_ORACLE, new Integer(942));
		dbErrCodeAlterTableMap.put(DB_TYPE_SQLSERVER, new Integer(4902));
		dbErrCodeAlterTableMap.put(DB_TYPE_DB2, new Integer(-204));
		dbErrCodeAlterTableMap.put(DB_TYPE_SYBASE, new Integer(4902));
		dbErrCodeAlterTableMap.put(DB_TYPE_INFORMIX, new Integer(-206));
		dbErrCodeAlterTableMap.put(DB_TYPE_TERADATA, new Integer(3807));

		dbErrCodeDropProcMap.put(DB_TYPE_ORACLE, new Integer(4043));
		dbErrCodeDropProcMap.put(DB_TYPE_SQLSERVER, new Integer(3701));
		dbErrCodeDropProcMap.put(DB_TYPE_DB2, new Integer(-204));
		dbErrCodeDropProcMap.put(DB_TYPE_SYBASE, new Integer(3701));
		dbErrCodeDropProcMap.put(DB_TYPE_INFORMIX, new Integer(-674));
		dbErrCodeDropProcMap.put(DB_TYPE_TERADATA, new Integer(5495));	

		dbErrCodeDropConsMap.put(DB_TYPE_ORACLE, new Integer(2443));
		dbErrCodeDropConsMap.put(DB_TYPE_SQLSERVER, new Integer(3728));
		dbErrCodeDropConsMap.put(DB_TYPE_DB2, new Integer(-204));
		dbErrCodeDropConsMap.put(DB_TYPE_SYBASE, new Integer(3701));
		dbErrCodeDropConsMap.put(DB_TYPE_INFORMIX, new Integer(-623));
		dbErrCodeDropConsMap.put(DB_TYPE_TERADATA, new Integer(5322));	
	}

	/**
	 * Returns null for an unknown, lower-case or null type rather than throwing.
	 */
	public static String getDriverClass(String dbType) {
		return dbDriverMap.get(dbType);
	}

	/**
	 * A type missing from the map yields a null Integer, and unboxing it throws
	 * NullPointerException.
	 */
	public static int getDropErrCodeTable(String dbType) {
		return dbErrCodeDropTableMap.get(dbType).intValue();
	}

	public static int getDropErrCodeProc(String dbType) {
		return dbErrCodeDropProcMap.get(dbType).intValue();
	}

	public static int getDropErrCodeCons(String dbType) {
		return dbErrCodeDropConsMap.get(dbType).intValue();
	}

	public static int getAlterErrCode(String dbType) {
		return dbErrCodeAlterTableMap.get(dbType).intValue();
	}

	public static Connection getConnection(String dbType, String dbURL,
			String dbUser, String dbPassword) throws SQLException,
			ClassNotFoundException {

		// Unlike the getters above, this upper-cases the type, so 'oracle' finds the ORACLE
		// driver.
		String driverName = dbDriverMap
				.get(dbType.toUpperCase());
		// This prefix test is case-sensitive: a URL starting with jdbc:oracle:thin loads
		// ORACLE_THIN_DRIVER whatever the type.
		if (dbURL.startsWith(ORACLE_THIN)) {
			driverName = ORACLE_THIN_DRIVER;
		}
		// Both checks are case-insensitive, so the property is appended at most once. A matching
		// URL without it gains ';allowPortWithNamedInstance=true'.
		if (dbURL.toLowerCase().contains("jdbc:informatica:sqlserver") && !dbURL.toLowerCase().contains("allowportwithnamedinstance")) {
			dbURL = dbURL + ";allowPortWithNamedInstance=true";
		}
	
		// Loading the class lets older drivers register themselves with DriverManager before the
		// connection is requested.
		Class.forName(driverName);
		return DriverManager.getConnection(dbURL, dbUser, dbPassword);

	}
}
