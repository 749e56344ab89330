package com.velsalin.conn.ds;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * The process's database pool, on commons-dbcp: init builds it and tries one connection, so that
 * a wrong setting is seen at once; ds serves it.
 */
public class SimplePool {
	public static DataSource ds;

	public static synchronized void init(Configuration config) throws SQLException {
		BasicDataSource pool = new BasicDataSource();
		pool.setDriverClassName(config.getDbDriverName());
		pool.setUrl(config.getDbURI());
		pool.setUsername(config.getDbUser());
		pool.setPassword(config.getDbPassword());
		pool.setMaxActive(config.getDbPoolMaxSize());
		pool.setMaxIdle(config.getDbPoolMinSize());
		try (Connection c = pool.getConnection()) {
			ds = pool;
		}
	}
}
