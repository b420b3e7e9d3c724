package com.valmeto.jdbc.db2;

import com.valmeto.jdbc.StandInDriver;

/**
 * Stand-in for the maker's DB2 JDBC driver: jdbc:word:db2://host:port;DatabaseName=db reaches the
 * H2 server at host:port, database db, in DB2 mode; a missing table or view gives error -204. H2 has
 * no table spaces, so the " IN name" after a CREATE TABLE is dropped.
 */
public class DB2Driver extends StandInDriver {

    static {
        register(new DB2Driver());
    }

    public DB2Driver() {
        super("db2", "DatabaseName", "DB2", -204, -204);
    }

    @Override
    protected String rewrite(String sql) {
        return sql.toUpperCase().contains("CREATE TABLE ") ? sql.replaceFirst("(?i)\\)\\s+IN\\s+\\S+\\s*$", ")") : sql;
    }
}
