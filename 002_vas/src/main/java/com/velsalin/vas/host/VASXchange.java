/*
 * Host interface that links ISO 8583 messages, packed with jPOS PostPackager, to pluggable VAS
 * node drivers. init prepares the database, the SAF job and the node cache, copies the properties
 * into a string map, and starts the JSON engine on a thread of its own. processTmc accepts 0220
 * requests with response code "00" and field 126 and passes them to doProcessing. doProcessing
 * decodes the XML request in field 126, dispatches on its action, and writes a compressed XML
 * response back into field 126. processHost completes reversal responses with the stored original
 * and answers 080x network requests. All replies go out through CommBridge.send2Tmc.
 */
package com.velsalin.vas.host;

import com.velsalin.etas.engine.run.Starter;
import com.velsalin.etas.util.ds.DS;
import com.velsalin.http.etc.PBEncryptor;
import com.velsalin.vas.dao.DbNode;
import com.velsalin.vas.dao.VASDb;
import com.velsalin.vas.jobs.SAFJob;
import com.velsalin.vas.util.StringCompressor;
import com.velsalin.vas.util.StringUtil;
import com.velsalin.vas.util.XmlSerializer;
import com.velsalin.vas.vao.Categories;
import com.velsalin.vas.vao.Category;
import com.velsalin.vas.vao.NodeSink;
import com.velsalin.vas.vao.Product;
import com.velsalin.vas.vao.Products;
import com.velsalin.vas.vao.ServiceProvider;
import com.velsalin.vas.vao.ServiceProviders;
import com.velsalin.vas.vao.VasServiceRequest;
import com.velsalin.vas.vao.VasServiceResponse;
import com.tranz.xchange.host.HostInterface;
import com.tranz.xchange.util.ByteUtility;
import com.tranz.xchange.util.CommBridge;
import com.tranz.xchange.util.MsgStore;

import java.io.DataInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.jpos.iso.ISOMsg;
import org.jpos.iso.packager.PostPackager;

public class VASXchange implements HostInterface {

    private static Logger logger = Logger.getLogger(VASXchange.class);
    /**
     * Pads numbers with leading zeros to 11 digits, so 42 formats as "00000000042"; zeroFormatter
     * does the same to 16 digits.
     */
    DecimalFormat padFormat = new DecimalFormat("00000000000");
    DecimalFormat zeroFormatter = new DecimalFormat("0000000000000000");
    String FEESTR = "70NGNC000000000000000000000001D0000000000000000NGN";
    String NARATION = "";
    static String DBURL;
    static boolean dbinit = false;
    /**
     * Holds the properties passed to init; props is a string-to-string copy of them that getProp
     * reads.
     */
    static Properties pro = null;
    static HashMap<String, String> props = null;

    public NodeSink node(String alias) {
        if (alias == null) {
            return null;
        }
        if (nodes == null) {
            nodes = new VASDb().selectNodes();
        }
        return nodes.get(alias.toUpperCase());
    }
    Map<String, NodeSink> nodes;

    /**
     * Loads DS properties and boots the Starter engine off the caller's thread; if the properties
     * fail to load, the thread just ends.
     */
    private class JsonServer extends Thread {

        @Override
        public void run() {
            if (DS.loadProperties()) {
                Starter start = new Starter();
                start.boot();
            }
        }
    }

    @Override
    public void init(Properties properties) {
        try {
            pro = properties;
            // The database setup runs once per class, but nodes belongs to this instance, so later
            // instances fill it lazily in node().
            if (!dbinit) {
                dbinit = VASDb.init();
                SAFJob.init();
                VASDb dbo = new VASDb();
                nodes = dbo.selectNodes();
            }

            try {
                // The copy is made only while props is null or empty, so a second init with
                // different properties keeps the first values.
                if (props == null || props.isEmpty()) {
                    props = new HashMap<String, String>();
                    System.out.println("Loading Properties...");
                    for (Object key : pro.keySet()) {
                        props.put((String) key, pro.getProperty((String) key));
                    }
                }
            } catch (Exception e) {
                System.out.println("Error Loading Properties :: " + e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            return;
        } finally {
            // Runs in finally, so the JSON server thread starts even when setup throws and init
            // returns early.
            new JsonServer().start();
            System.out.println("Finally staring JS Server...");
        }
    }

    public void processTmc(byte[] bytes) {
        ISOMsg req = new ISOMsg();

        try {
            req.setPackager(new PostPackager());
            req.unpack(bytes);
            if (req.isRequest()) {

                // Only 0220 requests go on. A code other than "00" in field 39, or a missing field
                // 126, is answered with "12". Any other request MTI is answered with "06".
                if (req.getMTI().startsWith("0220")) {
                    if (req.getString(39).equals("00")) {

                        req.dump(System.out, "");
                        if (req.hasField(126)) {
                            doProcessing(req);
                        } else {
                            req.setResponseMTI();
                            req.set(39, "12");
                            req.dump(System.out, "");
                            CommBridge.send2Tmc(ByteUtility.packed(req.pack()));

                        }
                    } else {
                        req.setResponseMTI();
                        req.set(39, "12");
                        req.dump(System.out, "");
                        CommBridge.send2Tmc(ByteUtility.packed(req.pack()));
                    }
                } else {
                    req.setResponseMTI();
                    req.set(39, "06");
                    req.dump(System.out, ">>Bounced Response");
                    CommBridge.send2Tmc(ByteUtility.packed(req.pack()));
                }
            } else {
                // Messages that are not requests are only dumped; no reply is sent.
                System.out.print("UNKNOWN REQUEST");
                req.dump(System.out, "<UNKNOWN REQUEST>");
            }
        } catch (Exception ee) {
            ee.printStackTrace(System.out);
        }
    }

    public void doProcessing(ISOMsg req) throws Exception {
        String result = "";
        String dc = req.getString(126);
        VasServiceRequest request = null;
        VasServiceResponse response = new VasServiceResponse();
        boolean failedFromNode = false;
        try {
            // Field 126 carries the serialized request; a parse failure jumps to the catch below,
            // which sets "91" and error "8".
            request = (VasServiceRequest) XmlSerializer.serializeFromXml(dc);
            VASDb dbo = new VASDb();
            String alias = request.getAlias();
            if (alias == null) {
                alias = "";
            }
            // The request is logged before dispatch, so every parsed request is recorded,
            // including ones with an unknown action.
            dbo.log(request);

            if (request != null) {
                System.out.println("request action = " + request.getAction());
            }
            // query, category and product build XML from DbNode data and leave field 39 at the
            // incoming "00" that processTmc already checked.
            if (request.getAction().toLowerCase().equals("query")) {
                result = buildProvidersXml();
            } else if (request.getAction().toLowerCase().equals("category")) {
                result = buildCategoryXml(request.getAlias());
            } else if (request.getAction().toLowerCase().equals("product")) {
                result = buildProductXml(request.getAlias());
            } else if (request.getAction().toLowerCase().equals("validate")) {

                System.out.println("Performing validation...");
                System.out.println("searching for NodeSink for alias " + request.getAlias() + "...");
                // Validate reads the NodeSink from the database on every call, while execute below
                // uses the cached map from node().
                NodeSink sink = dbo.selectNodeByAlias(request.getAlias());
                if (sink != null) {
                    System.out.println("NodeSink found with driver class " + sink.getClassDriver());
                    System.out.println("Instantiating " + sink.getClassDriver() + "...");

                    VASNode vas = (VASNode) Class.forName(sink.getClassDriver().trim()).newInstance();
                    System.out.println("Parameters - " + request.getParams());
                    result = vas.query(request.getParams());
                    System.out.println("response from " + sink.getClassDriver() + "..." + result);
                    // An empty driver reply is wrapped as JSON; a null result turns into
                    // {"response":"null"} through string concatenation.
                    if (result == null || result.trim().equals("")) {
                        result = "{\"response\":\"" + result + "\"}";
                    }

                } else {
                    System.out.println("VASNode "+request.getAlias() +" not defined");
                    result = "{\"error\":\"VASNode "+request.getAlias() +" not defined\"}";
                }


            } else if (request.getAction().toLowerCase().equals("execute")) {

                NodeSink sink = node(request.getAlias());
                if (sink != null) {
                    VASNode vas = (VASNode) Class.forName(sink.getClassDriver()).newInstance();
                    result = vas.process(request.getParams());
                    System.out.println("response from " + sink.getClassDriver() + "..." + result);
                    if (result == null || result.trim().equals("")) {
                        result = "{\"response\":\"" + result + "\"}";
                    }
                    // Success is decided by the "error" field of the driver's JSON. Only "00"
                    // counts as success; a reply with no such field counts as a failure.
                    String error = StringUtil.getFromJson(result, "error");
                    if (error != null && error.equals("00")) {
                        req.set(39, "00");
                        response.setError("0");
                    } else {
                        failedFromNode = true;
                        // With SAF enabled, a node failure is still answered as approved ("00",
                        // error "0"), and failedFromNode tells createTx that the transaction
                        // failed.
                        if (sink.isSafEnabled()) {
                            req.set(39, "00");
                            response.setError("0");
                        } else {
                            // Without SAF the failure is declined with "96" and error "8".
                            req.set(39, "96");
                            response.setError("8");
                        }
                    }
                    
                } else {
                    System.out.println("VASNode "+request.getAlias() +" not defined");
                    result = "{\"error\":\"VASNode "+request.getAlias() +" not defined\"}";
                    req.set(39, "91");
                    response.setError("8");
                }
            } else {
                result = "{\"error\":\"Invalid request.\"}";
                response.setError("8");
                req.set(39, "91");
            }

            // The reference comes from ISO field 59 and the narration from field 43. The client
            // reference, amount, account and action are copied from the decoded request.
            response.setAlias(request.getAlias());
            response.setSubscriber(request.getAccount());
            response.setReference(req.getString(59));
            response.setClientRef(request.getReference());
            response.setAmount(request.getAmount());
            response.setAction(request.getAction());
            response.setAccount(request.getAccount());
            response.setMessage(result);
            response.setNarration(req.getString(43));
            if (request.getAction().toLowerCase().equals("execute")) {
                VASDb db = new VASDb();
                // Only execute creates a transaction row, and createTx's returned response
                // replaces the one built here.
                response = db.createTx(response, failedFromNode);
            }

        } catch (Exception e) {
            e.printStackTrace();
            req.set(39, "91");
            response.setError("8");
        }
        // Product is forced to an empty string so the serialized XML always has a value for it.
        if (response.getProduct() == null) {
            response.setProduct("");
        }

        req.setResponseMTI();
        // The request message is reused as the reply: its MTI is flipped to the response MTI and
        // field 126 is replaced with the compressed XML response.
        req.set(126, StringCompressor.compress(XmlSerializer.serializeToXml(response)));
        req.dump(System.out, "");
        CommBridge.send2Tmc(ByteUtility.packed(req.pack()));

    }

    private String buildProvidersXml() {
        System.out.println("calling providers");
        // All three builders open a STANDALONE DbNode and wrap the returned list in its container
        // type before serializing.
        DbNode db = new DbNode(DbNode.STANDALONE);
        List<ServiceProvider> records = db.findAllProviders();
        ServiceProviders providers = new ServiceProviders();
        providers.setProvider(records);
        System.out.println("done calling providers");
        return XmlSerializer.serializeToXml(providers);
    }

    private String buildCategoryXml(String providerid) {
        DbNode db = new DbNode(DbNode.STANDALONE);
        List<Category> records = db.selectCategoryByProvider(providerid);
        Categories categories = new Categories();
        categories.setCategory(records);
        return XmlSerializer.serializeToXml(categories);
    }

    private String buildProductXml(String alias) {
        DbNode db = new DbNode(DbNode.STANDALONE);
        List<Product> records = db.selectProductByAlias(alias);
        Products products = new Products();
        products.setProduct(records);
        return XmlSerializer.serializeToXml(products);
    }

    public void processHost(byte[] bytes) {
        ISOMsg req = new ISOMsg();

        try {
            req.setPackager(new PostPackager());
            req.unpack(bytes);
            if (req.isResponse()) {
                // 021x responses are dropped without any reply.
                if (req.getMTI().startsWith("021")) {
                    // 021x responses need no further handling
                } else if (req.getMTI().startsWith("043")) {

                    // Originals are found by field 11 plus the "_FEP_ORIG_REV" suffix; if none is
                    // stored, the host response itself is forwarded.
                    String key = req.getString(11) + "_FEP_ORIG_REV";
                    ISOMsg bufFepRev = MsgStore.getInstance().get(key);
                    if (bufFepRev == null) {
                        System.out.println("Unable to lacate original reversal request:_FEP_ORIG_REV");
                        bufFepRev = req;
                    } else {
                        // The stored original is turned into a response and given the host's
                        // fields 39, 54, 90 and 95, so the reply keeps the original's other
                        // fields.
                        bufFepRev.setResponseMTI();
                        bufFepRev.set(39, req.getString(39));
                        bufFepRev.set(54, req.getString(54));
                        bufFepRev.set(90, req.getString(90));
                        bufFepRev.set(95, req.getString(95));
                    }

                    // These checks only print messages; they do not change what is sent below.
                    if (req.getString(39).equals("00")) {
                        if (!req.hasField(59) || req.getString(59).indexOf(":") <= -1) {
                            System.out.println("Unable to reset CardlexCash reference on Reversal... cannot retrieve cardlex parameters");
                        }
                    } else {
                        System.out.println("Reversal not successful, reference cannot be unset");
                    }
                    bufFepRev.dump(System.out, "<<Response from Host");
                    bufFepRev.setPackager(new PostPackager());
                    CommBridge.send2Tmc(ByteUtility.packed(bufFepRev.pack()));
                }


            } else {

                // 080x network requests are approved with "00" and returned; other host requests
                // are only dumped.
                if (req.getMTI().startsWith("080")) {
                    //network request
                    req.dump(System.out, ">>Network Request from Host");
                    req.setResponseMTI();
                    req.set(39, "00");
                    req.dump(System.out, "<<Response from Host");
                    req.setPackager(new PostPackager());
                    CommBridge.send2Tmc(ByteUtility.packed(req.pack()));
                } else {
                    System.out.println("Invalid request from Host...");
                    req.dump(System.out, "Invalid Request from Host");
                }

            }
        } catch (Exception ee) {
            ee.printStackTrace(System.out);
        }
    }

    /**
     * Returns "" for a missing key. If props is null, the NullPointerException is printed and ""
     * is still returned, because the assignment never happened.
     */
    private String getProp(String propName) {
        String propValue = "";
        try {
            propValue = props.get(propName);
            if (propValue == null) {
                propValue = "";
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        return propValue;
    }

    public void setHeader(String string) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getHeader() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getMessageLength(DataInputStream clientSocketInputStream) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Encrypts a fixed pair of strings with PBEncryptor and prints the result with a ">" prefix;
     * init and the bridges do not use it.
     */
    public static void main(String args[]) {
        try {
            PBEncryptor pben = new PBEncryptor();
            String accessCode = pben.PBEncrypt("PIN_PLACEHOLDER", "000000000000");
            System.out.println(">" + accessCode);
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }
}
