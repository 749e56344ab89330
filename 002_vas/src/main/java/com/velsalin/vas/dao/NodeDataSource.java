/*
 * Caches one Apache Commons DBCP BasicDataSource per node name in a static map shared across the
 * class. The pool is built from a NodeDataSource holder's connection settings the first time that
 * name is requested.
 */
package com.velsalin.vas.dao;

import java.util.HashMap;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;

public class NodeDataSource {
    
    private String dbPoolMaxSize;
    private String dbDriverName;
    private String dbUser;
    private String dbPassword;
    private String dbUri;
    

    /**
     * Entries are never removed, so each pool lives as long as the class.
     */
    private static HashMap<String,DataSource> dsMap = new HashMap<String,DataSource>();
    
    public static DataSource getDataSource(String node, NodeDataSource nds){
        System.out.println("NodeDataSource:"+node);
        Object o = dsMap.get(node);
        // Only a cache miss reads nds. For example, after getDataSource("n1", a) builds a pool,
        // getDataSource("n1", b) returns that same pool and ignores b, so changed settings never
        // take effect for that name.
        if(o == null){
            BasicDataSource ds = new BasicDataSource(); 
            // parseInt throws NumberFormatException for a null or non-numeric pool size. Nothing
            // has been cached by then, so the next call for that node tries again.
            ds.setMaxActive(Integer.parseInt(nds.getDbPoolMaxSize()));
            ds.setDriverClassName(nds.getDbDriverName()); 
            ds.setUsername(nds.getDbUser());
            ds.setPassword(nds.getDbPassword());
            ds.setUrl(nds.getDbUri());
            o = ds;
            dsMap.put(node,ds);
        }
        return (DataSource)o;
    }

    public String getDbPoolMaxSize() {
        return dbPoolMaxSize;
    }

    public void setDbPoolMaxSize(String dbPoolMaxSize) {
        this.dbPoolMaxSize = dbPoolMaxSize;
    }

    public String getDbDriverName() {
        return dbDriverName;
    }

    public void setDbDriverName(String dbDriverName) {
        this.dbDriverName = dbDriverName;
    }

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

    public String getDbUri() {
        return dbUri;
    }

    public void setDbUri(String dbUri) {
        this.dbUri = dbUri;
    }
}
