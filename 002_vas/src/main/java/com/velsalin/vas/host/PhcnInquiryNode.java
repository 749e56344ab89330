/*
 * Looks up a customer account in a MySQL database and returns its fields as one '#'-joined string,
 * with the SQL chosen by sales channel. One static block loads the database host, port, user and
 * password from cfg/xchange.config when the class loads. A second static block builds the queries
 * map with the keys "pos", "web", "mobile" and "payoutlet". query reads accountno and channel from
 * the Params input and calls check. check opens a connection through getConnection, runs the
 * prepared query for that channel and closes everything through close. query then returns the
 * params with the result added under "status".
 */
package com.velsalin.vas.host;

import com.velsalin.vas.vao.Params;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PhcnInquiryNode extends VASNode {
	static String PHCN_DB_NODE;
	static String PHCN_DB_PORT;
	static String PHCN_DB_USR;
	static String PHCN_DB_PWD;
	static {
		try{
            Properties property = new Properties();
            FileInputStream in = new FileInputStream(new File("cfg/xchange.config"));
            property.load(in);
            in.close();
            // Properties.get returns null for a key that is absent, so each missing setting leaves
            // its field null.
            PHCN_DB_NODE= (String)property.get("PHCN_DB_NODE");
            PHCN_DB_PORT= (String)property.get("PHCN_DB_PORT");
            PHCN_DB_USR= (String)property.get("PHCN_DB_USR");
            PHCN_DB_PWD= (String)property.get("PHCN_DB_PWD");
        } catch(Exception x){System.out.println("error loading config file - " + x.getMessage());}

	}
	/**
	 * Maps a lowercase channel name to its SQL. The four queries select the same thirteen columns
	 * and differ only in the last one, which is the merchant code column for that channel.
	 */
	public static Map queries;
	static {
		StringBuffer payoutlet = new StringBuffer();
		payoutlet.append("SELECT T_SUBSCRIBER_PHCN_CUSTINFO.ACCOUNT_NO,T_SUBSCRIBER_PHCN_CUSTINFO.NAME,");
		payoutlet.append("T_SUBSCRIBER_PHCN_CUSTINFO.ADDRESS1,T_SUBSCRIBER_PHCN_CUSTINFO.ADDRESS2 ,");
		payoutlet.append("T_SUBSCRIBER_PHCN_CUSTINFO.ADDRESS3,T_SUBSCRIBER_PHCN_CUSTINFO.TARIFF ,");
		payoutlet.append("T_SUBSCRIBER_PHCN_CUSTINFO.CLOSING_BALANCE1,T_SUBSCRIBER_PHCN_CUSTINFO.LAST_DATE ,");
		payoutlet.append("T_SUBSCRIBER_PHCN_CUSTINFO.CUSTOMER_STATUS,T_PHCN_DISTRICTS_POSTPAID.DISCO , ");
		payoutlet.append("T_PHCN_DISTRICTS_POSTPAID.DISTRICT,T_PHCN_DISTRICTS_POSTPAID.ACCOUNT_PREFIX ,");
		payoutlet.append("T_PHCN_DISTRICTS_POSTPAID.PAYOUTLET_MERCHANT_CODE ");
		payoutlet.append("from ");
		payoutlet.append("T_SUBSCRIBER_PHCN_CUSTINFO inner join T_PHCN_DISTRICTS_POSTPAID ");
		// Joins a customer to its district when the first six characters of the account number,
		// counted from 1 in SQL, equal ACCOUNT_PREFIX. For example, account 123456789 joins prefix
		// 123456.
		payoutlet.append("on substring(T_SUBSCRIBER_PHCN_CUSTINFO.ACCOUNT_NO,1,6) = T_PHCN_DISTRICTS_POSTPAID.ACCOUNT_PREFIX ");
		// The single placeholder is bound to the account number in check.
		payoutlet.append("WHERE T_SUBSCRIBER_PHCN_CUSTINFO.ACCOUNT_NO = ?");
		
		StringBuffer pos = new StringBuffer();
		pos.append("SELECT T_SUBSCRIBER_PHCN_CUSTINFO.ACCOUNT_NO , T_SUBSCRIBER_PHCN_CUSTINFO.NAME,");
		pos.append("T_SUBSCRIBER_PHCN_CUSTINFO.ADDRESS1,T_SUBSCRIBER_PHCN_CUSTINFO.ADDRESS2 ,");
		pos.append("T_SUBSCRIBER_PHCN_CUSTINFO.ADDRESS3, T_SUBSCRIBER_PHCN_CUSTINFO.TARIFF ,");
		pos.append("T_SUBSCRIBER_PHCN_CUSTINFO.CLOSING_BALANCE1,T_SUBSCRIBER_PHCN_CUSTINFO.LAST_DATE,");
		pos.append("T_SUBSCRIBER_PHCN_CUSTINFO.CUSTOMER_STATUS,T_PHCN_DISTRICTS_POSTPAID.DISCO,");
		pos.append("T_PHCN_DISTRICTS_POSTPAID.DISTRICT,T_PHCN_DISTRICTS_POSTPAID.ACCOUNT_PREFIX ,");
		pos.append("T_PHCN_DISTRICTS_POSTPAID.POS_MERCHANT_CODE ");
		pos.append("from ");
		pos.append("T_SUBSCRIBER_PHCN_CUSTINFO inner join T_PHCN_DISTRICTS_POSTPAID ");
		pos.append("on substring(T_SUBSCRIBER_PHCN_CUSTINFO.ACCOUNT_NO,1,6) = T_PHCN_DISTRICTS_POSTPAID.ACCOUNT_PREFIX ");
		pos.append("WHERE T_SUBSCRIBER_PHCN_CUSTINFO.ACCOUNT_NO = ?");
		
		
		StringBuffer mobile = new StringBuffer();
		mobile.append("SELECT T_SUBSCRIBER_PHCN_CUSTINFO.ACCOUNT_NO,T_SUBSCRIBER_PHCN_CUSTINFO.NAME,");
		mobile.append("T_SUBSCRIBER_PHCN_CUSTINFO.ADDRESS1,T_SUBSCRIBER_PHCN_CUSTINFO.ADDRESS2,");
		mobile.append("T_SUBSCRIBER_PHCN_CUSTINFO.ADDRESS3,T_SUBSCRIBER_PHCN_CUSTINFO.TARIFF,");
		mobile.append("T_SUBSCRIBER_PHCN_CUSTINFO.CLOSING_BALANCE1,T_SUBSCRIBER_PHCN_CUSTINFO.LAST_DATE ,");
		mobile.append("T_SUBSCRIBER_PHCN_CUSTINFO.CUSTOMER_STATUS,T_PHCN_DISTRICTS_POSTPAID.DISCO,");
		mobile.append("T_PHCN_DISTRICTS_POSTPAID.DISTRICT,T_PHCN_DISTRICTS_POSTPAID.ACCOUNT_PREFIX,");
		mobile.append("T_PHCN_DISTRICTS_POSTPAID.MOBILE_MERCHANT_CODE ");
		mobile.append("from ");
		mobile.append("T_SUBSCRIBER_PHCN_CUSTINFO inner join T_PHCN_DISTRICTS_POSTPAID ");
		mobile.append("on substring(T_SUBSCRIBER_PHCN_CUSTINFO.ACCOUNT_NO,1,6) = T_PHCN_DISTRICTS_POSTPAID.ACCOUNT_PREFIX ");
		mobile.append("WHERE T_SUBSCRIBER_PHCN_CUSTINFO.ACCOUNT_NO = ?");
		
		
		StringBuffer web = new StringBuffer();
		web.append("SELECT T_SUBSCRIBER_PHCN_CUSTINFO.ACCOUNT_NO , T_SUBSCRIBER_PHCN_CUSTINFO.NAME ,");
		web.append("T_SUBSCRIBER_PHCN_CUSTINFO.ADDRESS1 , T_SUBSCRIBER_PHCN_CUSTINFO.ADDRESS2 ,");
		web.append("T_SUBSCRIBER_PHCN_CUSTINFO.ADDRESS3 , T_SUBSCRIBER_PHCN_CUSTINFO.TARIFF ,");
		web.append("T_SUBSCRIBER_PHCN_CUSTINFO.CLOSING_BALANCE1,");
		web.append("T_SUBSCRIBER_PHCN_CUSTINFO.LAST_DATE ,T_SUBSCRIBER_PHCN_CUSTINFO.CUSTOMER_STATUS,");
		web.append("T_PHCN_DISTRICTS_POSTPAID.DISCO , T_PHCN_DISTRICTS_POSTPAID.DISTRICT ,");
		web.append("T_PHCN_DISTRICTS_POSTPAID.ACCOUNT_PREFIX , T_PHCN_DISTRICTS_POSTPAID.WEB_MERCHANT_CODE ");
		web.append("from ");
		web.append("T_SUBSCRIBER_PHCN_CUSTINFO inner join T_PHCN_DISTRICTS_POSTPAID ");
		web.append("on substring(T_SUBSCRIBER_PHCN_CUSTINFO.ACCOUNT_NO,1,6) = T_PHCN_DISTRICTS_POSTPAID.ACCOUNT_PREFIX ");
		web.append("WHERE T_SUBSCRIBER_PHCN_CUSTINFO.ACCOUNT_NO = ?");
		
		
		queries = new HashMap();
		queries.put("pos",pos.toString());
		queries.put("web",web.toString());
		queries.put("mobile",mobile.toString());
		queries.put("payoutlet",payoutlet.toString());
	}
	public PhcnInquiryNode(){}


	/**
	 * The status value is the row string from check, or an empty string when nothing matched or
	 * the lookup failed.
	 */
	public String query(String in) {
		Params params = new Params(in);
		
		String accountno = params.get("accountno");
		String channel = params.get("channel");
		
		String status = check(accountno,channel);
		
		params.add("status",status);
		System.out.println("returning " + params.toString());
		return params.toString();
	}
	
	public String process(String message) {
		return "";
	}

	
	/**
	 * Closes in reverse order of opening: result set, then statement, then connection. Any
	 * exception is swallowed, and one thrown early skips the later closes.
	 */
	public void close(Connection con, Statement ps, ResultSet rs) {
		try {
			if (rs != null)
				rs.close();
			if (ps != null)
				ps.close();
			if (con != null)
				con.close();
			con = null;
			rs = null;
			ps = null;
		} catch (Exception e) {

		}
	}
	
	/**
	 * check passes a PreparedStatement, so Java picks this more specific overload over the
	 * Statement one above.
	 */
	public void close(Connection con, PreparedStatement ps, ResultSet rs) {
		try {
			if (rs != null)
				rs.close();
			if (ps != null)
				ps.close();
			if (con != null)
				con.close();
			con = null;
			rs = null;
			ps = null;
		} catch (Exception e) {

		}
	}
	
	/**
	 * Returns the thirteen columns of each matching row joined by '#'. It returns an empty string
	 * when no row matches or when an exception is thrown before the first row.
	 */
	public String check(String accountno, String channel) {
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// A null channel becomes "" so toLowerCase cannot throw. "" is not a key, so q is then
		// null, as it is for any unknown channel.
		channel = (channel == null) ? "" : channel;
		
		// Lowercasing lets "POS" or "Pos" find the "pos" query.
		String q = (String) queries.get(channel.toLowerCase()); 
		
		StringBuffer sb = new StringBuffer();
		try {
			conn = getConnection();
			ps = conn.prepareStatement(q);
			ps.setString(1, accountno);

			rs = ps.executeQuery();

			// Only columns are separated by '#'. If two rows match, the second row's account
			// number is appended straight after the first row's merchant code.
			while (rs.next()) {
				
				// StringBuffer.append(Object) writes a SQL NULL column as the text "null".
				sb.append(rs.getObject(1));sb.append("#");
				sb.append(rs.getObject(2));sb.append("#");
				sb.append(rs.getObject(3));sb.append("#");
				sb.append(rs.getObject(4));sb.append("#");
				sb.append(rs.getObject(5));sb.append("#");
				sb.append(rs.getObject(6));sb.append("#");
				sb.append(rs.getObject(7));sb.append("#");
				sb.append(rs.getObject(8));sb.append("#");
				sb.append(rs.getObject(9));sb.append("#");
				sb.append(rs.getObject(10));sb.append("#");
				sb.append(rs.getObject(11));sb.append("#");
				sb.append(rs.getObject(12));sb.append("#");
				// No trailing '#', so a row reads like ACC#NAME#...#CODE.
				sb.append(rs.getObject(13));
				
			}

		} catch (Exception e) {
			// The finally block still runs, and any text built before the failure is returned.
			System.out.println("error validating account " + accountno + " " + e);
		} finally {
			close(conn, ps, rs);
		}
		return sb.toString();
	}

	/**
	 * Loads the MySQL driver class by name and connects to the telcodb database at the configured
	 * host and port. Each call opens a new connection, which the caller must close.
	 */
	public static Connection getConnection() throws Exception {
		String driver = "com.mysql.jdbc.Driver";
		String url = "jdbc:mysql://" + PHCN_DB_NODE + ":" + PHCN_DB_PORT + "/telcodb";
				
		Class.forName(driver);
		Connection conn = DriverManager.getConnection(url, PHCN_DB_USR, PHCN_DB_PWD);
		
		return conn;
	}

}
