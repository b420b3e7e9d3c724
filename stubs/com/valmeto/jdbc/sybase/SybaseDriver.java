package com.valmeto.jdbc.sybase;

import com.valmeto.jdbc.StandInDriver;

/**
 * Stand-in for the maker's Sybase JDBC driver: jdbc:word:sybase://host:port;DatabaseName=db reaches
 * the H2 server at host:port, database db, in MSSQLServer mode; a missing table or view gives error
 * 3701 when dropped and 208 otherwise.
 */
public class SybaseDriver extends StandInDriver {

    static {
        register(new SybaseDriver());
    }

    public SybaseDriver() {
        super("sybase", "DatabaseName", "MSSQLServer", 3701, 208);
    }
}
