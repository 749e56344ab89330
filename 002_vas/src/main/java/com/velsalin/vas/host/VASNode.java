/*
 * Base class for node drivers that VASXchange creates by class name. It calls query for the
 * "validate" action and process for the "execute" action. The helpers hand off to NodeLogger,
 * Crypto, NodeDataSource and VASDb.
 */
package com.velsalin.vas.host;

import com.velsalin.vas.crypto.Crypto;
import com.velsalin.vas.dao.NodeDataSource;
import com.velsalin.vas.dao.VASDb;
import com.velsalin.vas.util.NodeLogger;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

public abstract class VASNode {
    
    public abstract String query(String params);
    public abstract String process(String params);
    
    public Logger configure(String node){
        return NodeLogger.logger(node);
    }
    
    public String md5(String data){
        return Crypto.md5(data);
    }
    
    public DataSource getDataSource(String dbConfigPath, NodeDataSource nds){
        return NodeDataSource.getDataSource(dbConfigPath, nds);
    }
    
    /**
     * Creates a new VASDb for each call and logs the given TPay through it.
     */
    public void save(TPay tpay){
        VASDb db = new VASDb();
        db.log(tpay);
    }
    
}
