package com.welnotix.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Connection to the VA's database (CertRevRecord, proof_log, cert). The JDBC URL, user and
 * password come from the settings com.welnotix.db.url, .user and .password (system properties);
 * the default is an embedded H2 database in SQL Server mode, for the code's SQL Server SQL.
 */
public class dbConnect {
    public static final String DEFAULT_URL = "jdbc:h2:mem:welnotix;MODE=MSSQLServer;DB_CLOSE_DELAY=-1";

    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(System.getProperty("com.welnotix.db.url", DEFAULT_URL),
                System.getProperty("com.welnotix.db.user", "sa"), System.getProperty("com.welnotix.db.password", ""));
    }
}
