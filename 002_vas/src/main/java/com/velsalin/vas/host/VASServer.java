/*
 * Console entry point for the exchange. It loads cfg/xchange.config into a shared static
 * Properties. It then starts the configured HostInterface and a pool of MessageProcessor workers.
 * After that it opens the incoming and outgoing bridges, each either a single handler or a
 * listening socket, depending on the configuration. startRunner must run before the bridges so
 * that the workers and host interface exist when connections arrive. The outgoing accept loop runs
 * on the main thread, so listen() does not return while that bridge is listening.
 */
package com.velsalin.vas.host;

import com.velsalin.conn.ds.Configuration;
import com.velsalin.conn.ds.SimplePool;
import com.velsalin.security.util.passmgr.Credential;
import com.tranz.xchange.INHandler;
import com.tranz.xchange.ImplInstance;
import com.tranz.xchange.MessageProcessor;
import com.tranz.xchange.host.HostInterface;

import java.io.FileInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class VASServer {

    static Logger logger = Logger.getLogger(VASServer.class);
    /**
     * The year is read from the clock once, when the class loads.
     */
    static final String copyright = "Copyright (c) 2002-" + new SimpleDateFormat("yyyy").format(new Date()) + " Example Corp \n";
    static final String version = "Version 1.0.0";
    static final String AppName = "GhIPPSXchange";
    static final String developer = "Developed by Alex Sample";
    /**
     * Shared by every bridge handler and worker; loadProperties fills it before anything else
     * reads it.
     */
    static Properties property = new Properties();
    static boolean dbinit = true;

    /**
     * Any exception escaping listen() is reduced to a single console line; the stack trace is not
     * printed.
     */
    public static void main(String[] args) {
        VASServer vasserver = new VASServer();
            try {
                System.out.println("MSCCInterface");
                System.out.println(version);
                System.out.println(copyright);
                vasserver.listen();
            } catch (Exception e) {
                System.out.println("VASServer I/O Error...");
            }
    }

    private void listen() {
        // Returns before any socket or worker starts if the file cannot be read, so nothing is
        // left half-started.
        if (!loadProperties("cfg/xchange.config")) {
            System.out.println("Error::Error while loading config file!, Please check the configuration file");
            System.out.println("TMCXchange will Shutdown...");
            return;
        }

        ServerSocket server = null;

        try {

            // Starts the host interface and workers first, so messages the bridges accept have
            // processors waiting.
            startRunner();

            // The bridge is on unless INCOMING_ACTIVE is set to something other than "1"; an
            // absent key counts as active.
            if (property.getProperty("INCOMING_ACTIVE", "1").equals("1")) {
                //incoming bridge
                Socket client = null;
                // Bridge type "0" builds one INHandler directly from the properties instead of
                // listening on INCOMING_PORT.
                if (property.getProperty("INCOMING_BRIDGE_TYPE", "1").equals("0")) {
                    new INHandler(client, property);
                } else {
                    // A missing INCOMING_PORT makes Integer.parseInt throw NumberFormatException,
                    // which the outer catch reports; the outgoing bridge then does not start.
                    ServerSocket incoming = new ServerSocket(Integer.parseInt(property.getProperty("INCOMING_PORT")));
                    System.out.println("TMC VAS Xchange Started Incoming Bridge on port:" + property.getProperty("INCOMING_PORT"));
                    // accepts on a thread of its own, so that the outgoing bridge below starts too
                    new Thread(() -> {
                    try {

                        while (true) {
                            System.out.println("TMC VAS Xchange:: Incoming Bridge waiting for client connection...");
                            // Blocks until a client connects; each accepted socket gets its own
                            // INHandler.
                            Socket accepted = incoming.accept();
                            try {
                                // If the handler constructor throws, only that socket is closed
                                // and the loop goes back to accept the next client.
                                new INHandler(accepted, property);
                            } catch (Exception e) {
                                e.printStackTrace();
                                System.out.println("TMC VASXchange:: Incoming Bridge Connection was closed, client need to reconnect...");
                                accepted.close();
                            }
                        }
                    } catch (Exception e) {
                        // Reached when accept itself fails, which ends the incoming listener
                        // thread for good.
                        e.printStackTrace();
                    }
                    }).start();
                }

            }
            if (property.getProperty("OUTGOING_ACTIVE", "1").equals("1")) {
                //outgoing bridge
                Socket socket = null;
                // Same switch as the incoming side: type "0" builds one OUTHandler, any other
                // value or an absent key listens on OUTGOING_PORT.
                if (property.getProperty("OUTGOING_BRIDGE_TYPE", "1").equals("0")) {
                    new OUTHandler(socket, property);
                } else {
                    server = new ServerSocket(Integer.parseInt(property.getProperty("OUTGOING_PORT")));
                    System.out.println("TMC Xchange Started Outgoing Bridge on port:" + property.getProperty("OUTGOING_PORT"));
                    try {
                        // Runs on the calling thread and never exits normally, so this loop keeps
                        // the process in listen().
                        while (true) {
                            System.out.println("TMC Xchange:: Outgoing Bridge waiting for client connection...");
                            socket = server.accept();
                            try {
                                new OUTHandler(socket, property);
                            } catch (Exception e) {
                                e.printStackTrace(System.out);
                                System.out.println("TMC Xchange:: Outgoing Bridge Connection was closed, client need to reconnect...");
                                // A failed OUTHandler closes just this connection; the server
                                // socket stays open for reconnects.
                                socket.close();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (Exception e) {
            System.out.println("TMC Xchange Error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Configures log4j from cfg/log4j.config before reading the exchange file, so logging is set
     * up even when that file is missing. Any exception, from either file, makes the method return
     * false. The printed IP, port and bridge-type values show "null" for keys the file lacks.
     */
    private static boolean loadProperties(String params) {
        boolean loaded = true;
        try {
            PropertyConfigurator.configure("cfg/log4j.config");
            System.out.println("Reading configuration file " + params + "...");
            FileInputStream fis = new FileInputStream(params);
            property.load(fis);
            fis.close();
            System.out.println("Setting default parameters...");

            System.out.println("Incoming IP:" + property.getProperty("INCOMING_IP"));
            System.out.println("Incoming PORT:" + property.getProperty("INCOMING_PORT"));
            System.out.println("Bridge Type:" + property.getProperty("INCOMING_BRIDGE_TYPE"));
            System.out.println("----------------------------------");
            System.out.println("Outgoing IP:" + property.getProperty("OUTGOING_IP"));
            System.out.println("Outgoing PORT:" + property.getProperty("OUTGOING_PORT"));
            System.out.println("Bridge Type:" + property.getProperty("OUTGOING_BRIDGE_TYPE"));
        } catch (Exception e) {
            System.out.println("TMC Xchange:: Error Loading Configuration Parameters ");
            loaded = false;
        }
        return loaded;
    }

    private void startRunner() {
        // XCHANGE_CLASS names the HostInterface implementation that ImplInstance returns, for
        // example VASXchange; its init receives the same shared properties.
        String xchangeClass = property.getProperty("XCHANGE_CLASS");

        HostInterface hostInterface = new ImplInstance().getHostInterfaceImpl(xchangeClass);

        hostInterface.init(property);

        // With the defaults, 10 MessageProcessor tasks go to a fixed pool of 5 threads, so five
        // tasks wait in the executor queue until a thread frees up.
        int poolSize = Integer.parseInt(property.getProperty("THREADPOOL_MAX_SIZE", "5"));
        int workers = Integer.parseInt(property.getProperty("WORKER_MAX_SIZE", "10"));
        ExecutorService executor = Executors.newFixedThreadPool(poolSize);
        System.out.println("TMC XChange started " + workers + " workers on pool max " + poolSize + "...");
        MessageProcessor[] processors = new MessageProcessor[workers];
        // Each worker gets its own MessageProcessor built from the shared properties; the array
        // only keeps references to them.
        for (int k = 0; k < workers; k++) {
            processors[k] = new MessageProcessor(property);
            executor.execute(processors[k]);
        }
        System.out.println("Finished starting workers");
    }

    /**
     * Reads the database user and password for the "TMCPlus" entry in cfg/credential.xml. It
     * builds a SimplePool configuration from DBURL, a pool maximum of 100 and the driver class
     * named here. If SimplePool.init throws SQLException, the process exits with status 1, so a
     * false return is never reached from that path.
     */
    private static synchronized boolean loadDS() {
        System.out.println("Reading Configuration Credential...");

        Credential credential = new Credential();
        credential = credential.getCredential("TMCPlus", "cfg/credential.xml");
        String username = credential.getUsername();
        String password = credential.getPassword();

        //create configuration object
        Configuration config = new Configuration();

        System.out.println("Setting Database Parameters...");
        config.setDbUser(username);
        config.setDbPassword(password);
        config.setDbURI(property.getProperty("DBURL"));
        config.setDbPoolMaxSize(100);
        config.setDbDriverName("com.sybase.jdbc2.jdbc.SybDriver");

        System.out.println("Database setting Done...");

        //Initialize the database object
        try {
            System.out.println("Preparing Database connections...");
            SimplePool.init(config);
            System.out.println("Database connections Done...");
            dbinit = true;
        } catch (SQLException error) {
            System.out.println("Error while connecting to the Database Server");
            System.out.println("Will ShutDown...");
            error.printStackTrace(System.out);
            System.exit(1);
        }
        return dbinit;
    }
}
