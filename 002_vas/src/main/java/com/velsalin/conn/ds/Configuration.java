/*
 * The database settings as a bean; nothing checks them here, and SimplePool.init passes each one
 * to its pool.
 */
package com.velsalin.conn.ds;

/**
 * The database settings that SimplePool.init builds its pool from.
 */
public class Configuration {
	private String dbUser;
	private String dbPassword;
	private String dbURI;
	private String dbDriverName;
	/**
	 * SimplePool.init hands this value to the pool's setMaxIdle; left unset it is 0.
	 */
	private int dbPoolMinSize;
	/**
	 * SimplePool.init hands this value to setMaxActive; left unset it is 0.
	 */
	private int dbPoolMaxSize;

	public String getDbUser() {
		return dbUser;
	}

	public void setDbUser(String dbUser) {
		this.dbUser = dbUser;
	}

	public String getDbPassword() {
		return dbPassword;
	}

	public void setDbPassword(String dbPassword) {
		this.dbPassword = dbPassword;
	}

	public String getDbURI() {
		return dbURI;
	}

	public void setDbURI(String dbURI) {
		this.dbURI = dbURI;
	}

	public String getDbDriverName() {
		return dbDriverName;
	}

	public void setDbDriverName(String dbDriverName) {
		this.dbDriverName = dbDriverName;
	}

	public int getDbPoolMinSize() {
		return dbPoolMinSize;
	}

	public void setDbPoolMinSize(int dbPoolMinSize) {
		this.dbPoolMinSize = dbPoolMinSize;
	}

	public int getDbPoolMaxSize() {
		return dbPoolMaxSize;
	}

	public void setDbPoolMaxSize(int dbPoolMaxSize) {
		this.dbPoolMaxSize = dbPoolMaxSize;
	}
}
