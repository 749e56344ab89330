/*
 * Stores and reads the value-added-service gateway's records over JDBC. The static init reads
 * database settings from a properties file and sets up SimplePool, and every other method takes a
 * connection from SimplePool.ds. Incoming requests are written to E_VAS_REQUEST by the log
 * overloads. Outcomes go to E_VAS_TRANS on success, or to the E_VAS_SAF store when failed is true,
 * through the createTx overloads. selectFromStore and removeFromStore read that store back and
 * clear it after a retry. Each method opens its own connection, prepares one statement, and
 * releases everything through close in its finally block, so no connection is held between calls.
 */
package com.velsalin.vas.dao;

import com.velsalin.conn.ds.Configuration;
import com.velsalin.conn.ds.SimplePool;
import com.velsalin.vas.host.TPay;
import com.velsalin.vas.rest.BillerServiceRequest;
import com.velsalin.vas.rest.BillerServiceResponse;
import com.velsalin.vas.util.NodeLogger;
import com.velsalin.vas.util.StringUtil;
import com.velsalin.vas.vao.NodeSink;
import com.velsalin.vas.vao.VasServiceRequest;
import com.velsalin.vas.vao.VasServiceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class VASDb
{

	private static Logger logger = NodeLogger.logger("vasgate");

	/**
	 * Reads cfg/vas-ds.properties, resolved against the process's working directory, for the
	 * DB_URL, DB_DRIVER, DB_USER and DB_PASS keys. It then builds a pool of 25 to 250 connections.
	 * A missing file, an unreadable file or a pool that cannot start is logged and ends the JVM
	 * with exit code 1, so callers only ever see true returned. It is synchronized on the class so
	 * that two threads cannot set up the pool at the same time.
	 */
	public synchronized static boolean init()
	{
		logger.info("Reading Configuration Credential...");
		Properties properties = new Properties();
		boolean status = true;
		String dbUrl = "";
		String dbDriver = "";
		String username = "";
		String password = "";
		int maxPoolSize = 0;

		try
		{
			FileInputStream in = new FileInputStream(new File("cfg/vas-ds.properties"));
			properties.load(in);
			in.close();
			dbUrl = (String) properties.get("DB_URL");
			dbDriver = (String) properties.get("DB_DRIVER");
			username = (String) properties.get("DB_USER");
			password = (String) properties.get("DB_PASS");
			// The pool ceiling is fixed here and not read from the file.
			maxPoolSize = 250;

		} catch (Exception e)
		{

			logger.info("Error while connecting to the Database Server");
			logger.info("Will ShutDown...");
			e.printStackTrace(System.out);
			System.exit(1);

			status = false;
		}

		Configuration config = new Configuration();

		logger.info("Setting Database Parameters...");
		logger.info("Using JDBC Driver " + dbDriver);
		logger.info("MaxPoolSize " + maxPoolSize);

		config.setDbUser(username);
		config.setDbPassword(password);
		config.setDbURI(dbUrl);
		config.setDbPoolMinSize(25);
		config.setDbPoolMaxSize(maxPoolSize);
		config.setDbDriverName(dbDriver);

		logger.info("Database setting Done...");

		try
		{
			logger.info("Preparing Database connections...");

			// This must succeed before any instance method runs, because each of them calls
			// SimplePool.ds.getConnection().
			SimplePool.init(config);
			logger.info("Database connections Done...");

		} catch (SQLException e)
		{

			status = false;
			logger.info("Error while connecting to the Database Server");
			logger.info("Will ShutDown...");
			e.printStackTrace(System.out);
			System.exit(1);
		}

		return status;
	}

	/**
	 * The transactions stored in E_VAS_SAF, each with its message holding the params of its
	 * execute request (from E_VAS_REQUEST by the client's reference), to be forwarded again.
	 */
	public List selectFromStore()
	{
		List list = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try
		{
			con = SimplePool.ds.getConnection();
			// For each stored row, the scalar subquery finds the execute requests whose VAS_REF
			// equals the row's CLIENT_REF and takes the greatest PARAMS among them. For example, a
			// store row with CLIENT_REF A1 and two execute requests for A1 gets one PARAMS value.
			// With no matching request, PARAMS is null and so is the message.
			ps = con.prepareStatement("select s.VAS_ID,s.ACCT_NO,s.ALIAS,s.AMOUNT,s.CLIENT_REF,s.NARRATION,s.VAS_REF,s.SUBSCRIBER,"
					+ "(select max(r.PARAMS) from E_VAS_REQUEST r where r.VAS_REF = s.CLIENT_REF and r.ACTION = ?) PARAMS from E_VAS_SAF s");
			ps.setString(1, "execute");
			rs = ps.executeQuery();
			while (rs.next())
			{
				VasServiceResponse stored = new VasServiceResponse();
				stored.setId(rs.getLong("VAS_ID"));
				stored.setAccount(rs.getString("ACCT_NO"));
				stored.setAlias(rs.getString("ALIAS"));
				stored.setAmount(rs.getBigDecimal("AMOUNT"));
				stored.setClientRef(rs.getString("CLIENT_REF"));
				stored.setNarration(rs.getString("NARRATION"));
				stored.setReference(rs.getString("VAS_REF"));
				stored.setSubscriber(rs.getString("SUBSCRIBER"));
				// Every stored row is returned as an execute action, whatever action first
				// produced it.
				stored.setAction("execute");
				stored.setMessage(rs.getString("PARAMS"));
				list.add(stored);
			}
		} catch (Exception ee)
		{
			logger.info("failed reading the store:" + ee);
		} finally
		{
			close(con, ps, rs);
		}
		return list;
	}

	/**
	 * Takes a forwarded transaction out of E_VAS_SAF.
	 */
	public void removeFromStore(Long id)
	{
		Connection con = null;
		PreparedStatement ps = null;

		try
		{
			con = SimplePool.ds.getConnection();
			ps = con.prepareStatement("delete from E_VAS_SAF where VAS_ID = ?");
			// A null id fails when it is unboxed for setLong. That failure is caught and logged
			// like any other, so nothing is deleted.
			ps.setLong(1, id);
			ps.execute();
		} catch (Exception ee)
		{
			logger.info("failed removing " + id + " from the store:" + ee);
		} finally
		{
			close(con, ps, null);
		}
	}

	/**
	 * Builds a numeric key as a string for the inserts below, which parse it with new Long. The
	 * prefix ranges from 4 to 9998. For example, a millisecond clock of 1234567890123 gives the
	 * suffix 67890123, and a random part of 12 gives 1267890123. The key is built without querying
	 * the connection or table passed in.
	 */
	public String nextId(Connection c, String table)
	{
		// random 1-4 digit prefix followed by the last 8 digits of the current time in millis
		String t = Long.toString(System.currentTimeMillis());
		String rand = t.substring(t.length() - 8, t.length());
		String id = Integer.toString((int) (Math.random() * 9995.0) + 4) + rand;
		logger.info("Db request id - " + id);
		return id;
	}

	public Map<String, NodeSink> selectNodes()
	{
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		NodeSink node = null;

		// The map is keyed by the upper-cased alias, so lookups must upper-case their key. If two
		// rows share an alias when case is ignored, the later row replaces the earlier one.
		Map<String, NodeSink> nodes = new HashMap<String, NodeSink>();

		try
		{
			con = SimplePool.ds.getConnection();

			ps = con
					.prepareStatement("select NODE_ID,ALIAS,CLASS_DRIVER,NAME from e_vas_node");

			rs = ps.executeQuery();

			while (rs.next())
			{
				// A null ALIAS throws here. The catch then returns the nodes read so far.
				String alias = rs.getString("ALIAS").toUpperCase();
				node = new NodeSink();

				node.setId(rs.getLong("NODE_ID"));
				node.setAlias(alias);
				node.setName(rs.getString("NAME"));
				node.setClassDriver(rs.getString("CLASS_DRIVER"));

				nodes.put(alias, node);
			}

		} catch (Exception ee)
		{
			logger.info("failed selecting node by alias:" + ee);
			return nodes;
		} finally
		{
			close(con, ps, rs);
		}

		return nodes;
	}

	public NodeSink selectNodeByAlias(String alias)
	{
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		NodeSink node = null;

		try
		{
			con = SimplePool.ds.getConnection();

			// The match ignores case on both sides because the column is upper-cased in SQL and
			// the argument is upper-cased in Java.
			ps = con.prepareStatement("select NODE_ID,ALIAS,CLASS_DRIVER,NAME from e_vas_node where upper(alias) = ?");

			ps.setString(1, alias.toUpperCase());

			rs = ps.executeQuery();

			// With several matches, the last row read wins. With none, node stays null, and null
			// is also what a failed query or a null alias returns.
			while (rs.next())
			{
				node = new NodeSink();

				node.setId(rs.getLong("NODE_ID"));
				// The caller's alias is kept with its original case, unlike selectNodes, which
				// stores the upper-cased form.
				node.setAlias(alias);
				node.setName(rs.getString("NAME"));
				node.setClassDriver(rs.getString("CLASS_DRIVER"));
			}

		} catch (Exception ee)
		{
			logger.info("failed selecting node by alias:" + ee);
			return node;
		} finally
		{
			close(con, ps, rs);
		}

		return node;
	}

	public VasServiceResponse createTx(VasServiceResponse response,boolean failed)
	{
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String productid = "";
		 // Failed transactions go to the store that selectFromStore later reads back for
		 // forwarding. Successful ones go to the transaction table.
		 String table = failed ? "E_VAS_SAF":"E_VAS_TRANS";
		 
		// The host's JSON reply in the message supplies error and refid. Both are copied onto the
		// response before the insert, so the caller sees them even when the insert fails.
		String error = StringUtil.getFromJson(response.getMessage(), "error");
		StringUtil.getFromJson(response.getMessage(), "description");
		String hostref = StringUtil.getFromJson(response.getMessage(), "refid");

		response.setNodeRef(hostref);
		response.setNodeResponse(error);
		
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO " + table + "(");
		sb.append("VAS_ID,ACCT_NO,ALIAS,AMOUNT,CLIENT_REF,TRAN_DT,");
		sb.append("RESPONSE_CODE,MESSAGE,NARRATION,NODE_REF,NODE_RESPONSE,");
		sb.append("PROD_ID,VAS_REF,SUBSCRIBER,THIRD_PARTY_REF) values(");
		sb.append("?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

		try
		{
			con = SimplePool.ds.getConnection();

			String id = nextId(con, table);

			ps = con.prepareStatement(sb.toString());

			ps.setLong(1, new Long(id));
			ps.setString(2, response.getAccount());
			ps.setString(3, response.getAlias());
			ps.setBigDecimal(4, response.getAmount());
			ps.setString(5, response.getClientRef());
			// TRAN_DT is bound as formatted text, not as a timestamp, so the column must accept
			// this pattern.
			ps.setString(6, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
			// RESPONSE_CODE takes the response's own error field, while NODE_RESPONSE, just below,
			// takes the error parsed from the host's message.
			ps.setString(7, response.getError());
			ps.setString(8, response.getMessage());
			ps.setString(9, response.getNarration());
			ps.setString(10, hostref);
			ps.setString(11, error);
			ps.setString(12, productid);
			ps.setString(13, response.getReference());
			ps.setString(14, response.getSubscriber());
			ps.setString(15, "");

			ps.execute();

		} catch (Exception ee)
		{
			logger.info("error logging Tx for "+table+":" + ee);
			return response;
		} finally
		{
			close(con, ps, rs);
		}
		return response;
	}

	public void log(TPay p)
	{
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		logger.info("saving data to TPay trans");

		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO T_PAYTRANS(");
		sb.append("TRANSID,MERCHANT_ID,MERCHANT_CODE,TRANS_DATE,TRANS_PERIOD,");
		sb.append("TRANS_TYPE,TRANS_CHANNEL,TRANS_AMOUNT,TRANS_STATUS,TRANS_NOTE,");
		sb.append("SUBSCRIBER_ID,MOBILE_NO,CARD_SUBNAME,CARD_FULLNAME,CARD_ACCOUNT,");
		sb.append("CARD_NUM,CARD_ISSUERSUBCODES,SPNF_BATCHNO,USER_NAME,SP_STATUS,");
		sb.append("TRANS_NO,ISSUER_CODE,SUB_CODE,PAYMENT_TYPE,T_FULLNAME,T_ADDRESS,");
		sb.append("T_QUANTITY, PAYMENT_CODE,CHEQUE_NO,CHEQUE_BANK,AUT_USERNAME,");
		sb.append("UNIQUE_TRANSID,INT_STATUS,PROCESS_STATUS, STATUS_DESCRIPTION,");
		sb.append("RESPONSE_DATE) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,");
		sb.append("?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

		try
		{
			con = SimplePool.ds.getConnection();

			String id = nextId(con, "T_PAYTRANS");

			ps = con.prepareStatement(sb.toString());

			// The 36 placeholders follow the column list above in order. Adding a column means
			// adding a placeholder and a bind at the matching index.
			ps.setLong(1, new Long(id));
			ps.setString(2, p.getMerchantId());
			ps.setString(3, p.getMerchantCode());
			// TRANS_DATE and RESPONSE_DATE, at index 36, are each formatted from a separate new
			// Date(). They can therefore differ when the clock passes a second boundary between
			// the two calls.
			ps.setString(4, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
			ps.setString(5, p.getPeriod());
			ps.setString(6, p.getType());
			ps.setString(7, p.getChannel());
			ps.setDouble(8, p.getAmount());
			ps.setString(9, p.getStatus());
			ps.setString(10, p.getNote());
			ps.setString(11, p.getSubscriber());
			ps.setString(12, p.getMobile());
			ps.setString(13, p.getCardSubName());
			ps.setString(14, p.getCardFullName());
			ps.setString(15, p.getCardAccount());
			ps.setString(16, p.getCardNumber());
			ps.setString(17, p.getCardIssuerSubCodes());
			ps.setString(18, p.getBatchNo());
			ps.setString(19, p.getUserName());
			ps.setString(20, p.getSp_status());
			ps.setString(21, p.getTransNumber());
			ps.setString(22, p.getIssuerCode());
			ps.setString(23, p.getSubCode());
			ps.setString(24, p.getPaymentType());
			ps.setString(25, p.getFullName());
			ps.setString(26, p.getAddress());
			ps.setInt(27, p.getQuantity());
			ps.setString(28, p.getPaymentCode());
			ps.setString(29, p.getChequeNumber());
			ps.setString(30, p.getChequeBank());
			ps.setString(31, p.getAuthorizer());
			ps.setString(32, p.getUniqueId());
			ps.setString(33, p.getInt_status());
			ps.setString(34, p.getProcessStatus());
			ps.setString(35, p.getStatusDescription());
			ps.setString(36, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));

			ps.execute();

		} catch (Exception ee)
		{
			// Unlike the other inserts, this failure is logged at error level with the full stack
			// trace.
			logger.error("error logging TPayTrans ", ee);
			return;
		} finally
		{
			close(con, ps, rs);
		}
	}

	public void createTx(BillerServiceResponse response,boolean failed)
	{
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String productid = "";

		 // The same table choice applies as in the other createTx, but this overload also fills
		 // the terminal, channel, bank, line and client columns.
		 String table = failed ? "E_VAS_SAF":"E_VAS_TRANS";
		
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO " + table + "(");
		sb.append("VAS_ID,ACCT_NO,ALIAS,");
		sb.append("AMOUNT,CLIENT_REF,TRAN_DT,RESPONSE_CODE,");
		sb.append("MESSAGE,NARRATION,NODE_REF,NODE_RESPONSE,");
		sb.append("PROD_ID,VAS_REF,SUBSCRIBER,THIRD_PARTY_REF,");
		sb.append("TERMINAL_ID,CHANNEL_ID,BANK_CODE,LINE_TYPE,");
		sb.append("LINE_MODE,CLIENT,OTHER_INFO) values(");
		sb.append("?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,");
		sb.append("?,?,?)");

		try
		{
			con = SimplePool.ds.getConnection();

			String id = nextId(con, table);

			ps = con.prepareStatement(sb.toString());
	
			ps.setLong(1, new Long(id));
			ps.setString(2, response.getAccount());
			ps.setString(3, response.getAlias());
			ps.setBigDecimal(4, response.getAmount());
			ps.setString(5, response.getClientRef());
			ps.setString(6, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
			ps.setString(7, response.getError());
			// MESSAGE holds the fault text here rather than a host reply. The reference fills both
			// NODE_REF and VAS_REF, and the error fills both RESPONSE_CODE and NODE_RESPONSE.
			ps.setString(8, response.getFault());
			ps.setString(9, response.getNarration());
			ps.setString(10, response.getReference());
			ps.setString(11, response.getError());
			ps.setString(12, productid);
			ps.setString(13, response.getReference());
			ps.setString(14, response.getSubscriber());
			ps.setString(15, "");
			
			ps.setString(16, response.getTerminal());
			ps.setString(17, response.getChannel());
			ps.setString(18, response.getBank());
			ps.setString(19, response.getType());
			
			ps.setString(20, response.getMode());
			ps.setString(21, response.getClient());
			ps.setString(22, response.getOtherinfo());

			ps.execute();

		} catch (Exception ee)
		{
			logger.info("error logging Tx for "+table+":" + ee);
			return;
		} finally
		{
			close(con, ps, rs);
		}
	}

	/**
	 * Records a biller request in the same request table as the other log overload, adding the
	 * terminal, channel, bank and line columns.
	 */
	public  void log(BillerServiceRequest request)
	{
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO " + "E_VAS_REQUEST" + "(");
		sb.append("VAS_ID,ACCT_NO,");
		sb.append("ACTION,ALIAS,AMOUNT,MESSAGE,NARRATION,PARAMS,");
		sb.append("VAS_REF,TRAN_DT,TERMINAL_ID,CHANNEL_ID,");
		sb.append("BANK_CODE,LINE_TYPE,LINE_MODE) VALUES(");
		sb.append("?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

		try
		{
			con = SimplePool.ds.getConnection();

			String id = nextId(con, "E_VAS_REQUEST");

			ps = con.prepareStatement(sb.toString());

			ps.setLong(1, new Long(id));
			ps.setString(2, request.getAccount());
			ps.setString(3, request.getAction());
			ps.setString(4, request.getAlias());
			ps.setBigDecimal(5, request.getAmount());
			// MESSAGE is always blank for biller requests.
			ps.setString(6, "");
			ps.setString(7, request.getNarration());
			// PARAMS receives the request's MAC. For execute actions, this is the value
			// selectFromStore later attaches to a matching store entry.
			ps.setString(8, request.getMac());
			ps.setString(9, request.getReference());
			ps.setString(10, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
			ps.setString(11, request.getTerminal());
			ps.setString(12, request.getChannel());
			ps.setString(13, request.getBank());
			ps.setString(14, request.getType());
			ps.setString(15, request.getMode());

			ps.execute();

		} catch (Exception ee)
		{
			logger.info("error logging request:" + ee);
			return;
		} finally
		{
			close(con, ps, rs);
		}
	}
	
	/**
	 * Writes the request's params and its VAS_REF. selectFromStore matches that VAS_REF against a
	 * store row's CLIENT_REF when it rebuilds an execute retry.
	 */
	public  void log(VasServiceRequest request)
	{
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO " + "E_VAS_REQUEST" + "(");
		sb.append("VAS_ID,ACCT_NO,ACTION,ALIAS,AMOUNT,");
		sb.append("MESSAGE,NARRATION,PARAMS,VAS_REF,TRAN_DT) VALUES(");
		sb.append("?,?,?,?,?,?,?,?,?,?)");

		try
		{
			con = SimplePool.ds.getConnection();

			String id = nextId(con, "E_VAS_REQUEST");

			ps = con.prepareStatement(sb.toString());

			ps.setLong(1, new Long(id));
			ps.setString(2, request.getAccount());
			ps.setString(3, request.getAction());
			ps.setString(4, request.getAlias());
			ps.setBigDecimal(5, request.getAmount());
			ps.setString(6, request.getMessage());
			ps.setString(7, request.getNarration());
			ps.setString(8, request.getParams());
			ps.setString(9, request.getReference());
			ps.setString(10, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));

			ps.execute();

		} catch (Exception ee)
		{
			logger.info("error logging request:" + ee);
			return;
		} finally
		{
			close(con, ps, rs);
		}
	}
	/**
	 * Callers in this class pass a PreparedStatement, so Java picks this overload as the more
	 * specific one. Resources are closed in reverse order of opening: result set, then statement,
	 * then connection. Any of them may be null. A thrown exception is logged by message only and
	 * is not passed on.
	 */
	public void close(Connection con, PreparedStatement ps, ResultSet rs)
	{
		try
		{
			if (rs != null)
				rs.close();
			if (ps != null)
				ps.close();
			if (con != null)
				con.close();
			ps = null;
			rs = null;
			con = null;
		} catch (Exception ee)
		{
			logger.info(ee.getMessage());
		}
	}

	/**
	 * Overload for a plain Statement. It closes the statement before its result set and then the
	 * connection, and logs any exception by message without passing it on.
	 */
	public void close(Connection con, Statement s, ResultSet rs)
	{
		try
		{
			if (s != null)
				s.close();
			if (rs != null)
				rs.close();
			if (con != null)
				con.close();
			s = null;
			rs = null;
			con = null;
		} catch (Exception ee)
		{
			logger.info(ee.getMessage());
		}
	}
}
