/*
 * Starts the VAS database and engine, the same way as the sibling host class. On the first
 * construction it initialises VASDb and the SAF job and caches the nodes. It then boots a Starter
 * if DS properties load. Node lookups upper-case the alias and fill the map lazily.
 */
package com.velsalin.vas.host;

import com.velsalin.etas.engine.run.Starter;
import com.velsalin.etas.util.ds.DS;
import com.velsalin.vas.dao.VASDb;
import com.velsalin.vas.jobs.SAFJob;
import com.velsalin.vas.vao.NodeSink;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class VASJsonServer {

    private static Logger logger = Logger.getLogger(VASJsonServer.class);
    static String DBURL;
    /**
     * Becomes true only when VASDb.init reports success; a false result repeats the first-time
     * setup on the next instance.
     */
    static boolean dbinit = false;
    static HashMap<String, String> props = null;

    public NodeSink node(String alias) {
        if (alias == null) {
            return null;
        }
        if (nodes == null) {
            nodes = new VASDb().selectNodes();
        }
        // The alias is upper-cased before the lookup, so stored keys are expected in upper case.
        return nodes.get(alias.toUpperCase());
    }
    Map<String, NodeSink> nodes;

    public VASJsonServer() {
        if (!dbinit) {
            dbinit = VASDb.init();
            SAFJob.init();
            VASDb dbo = new VASDb();
            nodes = dbo.selectNodes();
        }
        if (DS.loadProperties()) {
            Starter start = new Starter();
            start.boot();
        } else {
            System.out.println("## Problem encountered loding property file ##");
        }
    }

    public static void main(String args[]) {
        new VASJsonServer();
    }
}
