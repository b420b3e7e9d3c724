package com.valmeto.jdbc.oracle;

import com.valmeto.jdbc.StandInDriver;

/**
 * Stand-in for the maker's Oracle JDBC driver: jdbc:word:oracle://host:port;SID=sid reaches the H2
 * server at host:port, database sid, in Oracle mode; a missing table or view gives error 942.
 */
public class OracleDriver extends StandInDriver {

    static {
        register(new OracleDriver());
    }

    public OracleDriver() {
        super("oracle", "SID", "Oracle", 942, 942);
    }
}
