package com.valmeto.jdbc.sqlserver;

import com.valmeto.jdbc.StandInDriver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Stand-in for the maker's SQL Server JDBC driver: jdbc:word:sqlserver://host:port;DatabaseName=db
 * reaches the H2 server at host:port, database db, in MSSQLServer mode; a missing table or view
 * gives error 3701 when dropped and 208 otherwise. The user's default schema is DBO, kept as a row
 * of the catalog table SYS.DATABASE_PRINCIPALS.
 */
public class SQLServerDriver extends StandInDriver {

    static {
        register(new SQLServerDriver());
    }

    public SQLServerDriver() {
        super("sqlserver", "DatabaseName", "MSSQLServer", 3701, 208);
    }

    @Override
    protected String defaultSchema(Connection connection) throws SQLException {
        String user = connection.getMetaData().getUserName();
        try (Statement statement = connection.createStatement()) {
            statement.execute("CREATE SCHEMA IF NOT EXISTS DBO");
            statement.execute("CREATE SCHEMA IF NOT EXISTS SYS");
            statement.execute("CREATE TABLE IF NOT EXISTS SYS.DATABASE_PRINCIPALS"
                    + " (NAME VARCHAR(128) PRIMARY KEY, DEFAULT_SCHEMA_NAME VARCHAR(128))");
        }
        try (PreparedStatement insert = connection.prepareStatement("INSERT INTO SYS.DATABASE_PRINCIPALS"
                + " SELECT ?, ? WHERE NOT EXISTS (SELECT 1 FROM SYS.DATABASE_PRINCIPALS WHERE NAME = ?)")) {
            insert.setString(1, user);
            insert.setString(2, "DBO");
            insert.setString(3, user);
            insert.execute();
        }
        try (PreparedStatement select = connection.prepareStatement(
                "SELECT DEFAULT_SCHEMA_NAME FROM SYS.DATABASE_PRINCIPALS WHERE NAME = ?")) {
            select.setString(1, user);
            try (ResultSet row = select.executeQuery()) {
                row.next();
                return row.getString(1);
            }
        }
    }
}
