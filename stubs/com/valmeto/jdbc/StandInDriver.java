package com.valmeto.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the maker's JDBC drivers, which no registry serves, for databases whose servers do
 * not run here: a driver accepts its vendor's URL, jdbc:word:vendor://host:port;Name=db, and hands
 * the SQL to the H2 server at host:port, database db, in the vendor's H2 mode. It makes the
 * vendor's default schema current and reports a missing table or view with the vendor's error code.
 */
public abstract class StandInDriver implements Driver {

    private final Pattern urlPattern;

    private final String databaseKey;

    private final String mode;

    private final int missingDropCode;

    private final int missingCode;

    protected StandInDriver(String vendor, String databaseKey, String mode, int missingDropCode, int missingCode) {
        this.urlPattern = Pattern.compile("jdbc:\\w+:" + vendor + "://([^;/]+)(.*)");
        this.databaseKey = databaseKey;
        this.mode = mode;
        this.missingDropCode = missingDropCode;
        this.missingCode = missingCode;
    }

    protected static void register(Driver driver) {
        try {
            DriverManager.registerDriver(driver);
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url) {
        return url != null && urlPattern.matcher(url).matches();
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Matcher matcher = urlPattern.matcher(url);
        matcher.matches();
        String database = null;
        for (String option : matcher.group(2).split(";")) {
            String[] keyValue = option.split("=", 2);
            if (keyValue.length == 2 && keyValue[0].trim().equalsIgnoreCase(databaseKey)) {
                database = keyValue[1].trim();
            }
        }
        if (database == null) {
            throw new SQLException("The URL names no " + databaseKey + ": " + url);
        }
        Connection connection = DriverManager.getConnection(
                "jdbc:h2:tcp://" + matcher.group(1) + "/./" + database + ";MODE=" + mode, info);
        try {
            connection.setSchema(defaultSchema(connection));
        } catch (SQLException e) {
            connection.close();
            throw e;
        }
        return (Connection) wrap(connection, Connection.class);
    }

    /**
     * Makes the vendor's default schema for the connected user and returns its name: here a schema
     * named as H2 stores the user name.
     */
    protected String defaultSchema(Connection connection) throws SQLException {
        String user = connection.getMetaData().getUserName();
        try (Statement statement = connection.createStatement()) {
            statement.execute("CREATE SCHEMA IF NOT EXISTS \"" + user.replace("\"", "\"\"") + "\"");
        }
        return user;
    }

    /** Turns vendor SQL that H2 does not take into SQL it does; by default it stays. */
    protected String rewrite(String sql) {
        return sql;
    }

    /** Statements made by a wrapped connection are wrapped too, so every SQL passes rewrite. */
    private Object wrap(Object target, Class<?> type) {
        return Proxy.newProxyInstance(StandInDriver.class.getClassLoader(), new Class<?>[] { type },
                (proxy, method, args) -> {
                    if (args != null && args.length > 0 && args[0] instanceof String) {
                        args[0] = rewrite((String) args[0]);
                    }
                    try {
                        Object result = method.invoke(target, args);
                        return Statement.class.isAssignableFrom(method.getReturnType())
                                ? wrap(result, method.getReturnType()) : result;
                    } catch (InvocationTargetException e) {
                        throw translate(e.getCause(), args);
                    }
                });
    }

    private Throwable translate(Throwable error, Object[] args) {
        if (!(error instanceof SQLException)) {
            return error;
        }
        SQLException sqlError = (SQLException) error;
        switch (sqlError.getErrorCode()) {
        case 42102: case 42103: case 42104: case 90037:
            boolean drop = args != null && args.length > 0 && args[0] instanceof String
                    && ((String) args[0]).trim().toUpperCase().startsWith("DROP");
            return new SQLException(sqlError.getMessage(), sqlError.getSQLState(),
                    drop ? missingDropCode : missingCode, sqlError);
        default:
            return sqlError;
        }
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
