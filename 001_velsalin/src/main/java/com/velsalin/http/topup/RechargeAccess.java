/*
 * Runs the SQL side of voucher stock on a Connection the caller supplies: statements and result
 * sets are closed here, but the connection itself is not. getVouchers turns a provider name into
 * an id through getProvider, locks pins with the LockVoucher procedure and prices each returned
 * row with a rate from getDiscount. release undoes a lock through ResetLockVoucher, and sold moves
 * the locked pins out of R_PINS. The three public calls are tied together by the uniqueId they
 * pass on.
 */
package com.velsalin.http.topup;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class RechargeAccess {
    /**
     * Looks up the id for the trimmed provider name and returns an empty string when no row
     * matches; that empty id is then passed on to LockVoucher unchanged.
     */
    private String getProvider(Connection con,String vprovider) throws SQLException
    {
        ResultSet rs=null;
        PreparedStatement stmt=null;
        String pcode="";
        String sql="";
        String providerName=vprovider.trim();
        sql = "select provider_id from rechargedb..r_provider where provider_name = ?"; 
        try
        {
            System.out.println(sql);
            stmt = con.prepareStatement(sql);
            stmt.setString(1, providerName);
            rs = stmt.executeQuery();
            if (rs.next())
            { 
                pcode=rs.getString(1);
                System.out.println("Provider::" + pcode);
            }
        }catch(Exception ee)
        {
            ee.printStackTrace();
            // Rethrowing the caught Exception compiles because only SQLException can arise in the
            // try, so the declared throws clause covers it.
            throw ee;
        }finally
        {
            close(rs, stmt);
        }
        return pcode;
        
        
        
    }
    public List getVouchers(Connection con,String uniqueId,String cardBin,String provider,String pinUnit,int quantity,String targetPhone, String owner) throws SQLException
    {
        ArrayList array = new ArrayList();
        
        ResultSet rs=null;
        PreparedStatement stmt=null;
        String sql="";
        System.out.println("Provider Name:" + provider);
        String providerId=getProvider(con,provider);
        System.out.println("Provider Id:" + providerId);
        
        sql = "exec rechargedb..LockVoucher ?,?,?,?,?,?";
        try
        {
            System.out.println(sql);
            Voucher v = new Voucher();
            stmt = con.prepareStatement(sql);
            stmt.setString(1, uniqueId);
            stmt.setString(2, providerId);
            stmt.setInt(3, quantity);
            stmt.setString(4, pinUnit);
            stmt.setString(5, targetPhone);
            stmt.setString(6, owner);
            rs = stmt.executeQuery();
            while (rs.next())
            {
                // The rate is queried again for every row with the same provider name, cardBin and
                // owner, so all vouchers from one call share it; getDiscount receives the name,
                // not providerId.
                double discountValue=getDiscount(con,provider, cardBin,owner);
                double pinValue=rs.getDouble("PIN_VALUE");
                // Percentage discount: PIN_VALUE 100 with rate 2.5 gives 100 - (100*2.5)/100 =
                // 97.5; with no discount row the rate is 0 and the price stays 100.
                double discountedValue=pinValue-((pinValue*discountValue)/100);
                v = new Voucher();
                v.setSerial(rs.getString("SERIAL"));
                v.setPin(rs.getString("PIN"));
                v.setPinvalue(pinValue);
                v.setDiscounted(discountedValue);
                array.add(v);
            }
            return array;
        }catch(Exception ee)
        {
            // the caller releases what the transaction locked
            ee.printStackTrace();
            throw ee;
        }finally
        {
            close(rs, stmt);
        }
    }
    
    /**
     * Joins the two discount tables on merchant_code and keeps the first row's value. Errors are
     * printed and swallowed, so a failed query prices the same as a missing row, at 0.0.
     */
    private double getDiscount(Connection con,String provider, String cardBin,String merchantCode)
    {
        
        ResultSet rs=null;
        PreparedStatement stmt=null;
        double discount=0.0;
        String sql="";
        sql = "select b.discount_value from ecarddb..e_posdiscount a, ecarddb..e_postopup_discount b where a.merchant_code = b.merchant_code and b.merchant_code = ? and b.provider = ? and a.card_bin = ?";
        try
        {
            System.out.println(sql);
            stmt = con.prepareStatement(sql);
            stmt.setString(1, merchantCode);
            stmt.setString(2, provider);
            stmt.setString(3, cardBin);
            rs = stmt.executeQuery();
            if (rs.next())
            { 
                discount=rs.getDouble(1);
            }
        }catch(Exception ee)
        {
            ee.printStackTrace();
        }finally
        {
            close(rs, stmt);
        }
        return discount;
    
     }
    
    /**
     * Returns the update count the driver reports for ResetLockVoucher, or -1 when preparing or
     * running it throws.
     */
    public int  release(Connection con,String uniqueId,String provider,String targetPhone,String owner)
    {
        int ret=-1;
        PreparedStatement ps=null;
        String sql="";
        
        sql = "exec rechargedb..ResetLockVoucher ?,?,?,?";
        try
        {
            System.out.println(sql);
            ps= con.prepareStatement(sql);
            ps.setString(1, uniqueId);
            ps.setString(2, provider);
            ps.setString(3, targetPhone);
            ps.setString(4, owner);
            ret = ps.executeUpdate();
        }catch(Exception ee)
        {
            ee.printStackTrace();
        }finally
        {
            close(null, ps);
        }
        return ret;
    }
    // Moves the locked pins of a transaction into R_PINS_BOUGHT, then removes them from R_PINS, in
    // one transaction: on an error neither stands, and -1 is returned
    public int sold(Connection con,String uniqueId, String owner)  {
        PreparedStatement ps1=null;
        PreparedStatement ps2=null;
        String sql="";
        int result=0;
        // The caller's auto-commit mode is saved so the finally block can restore it on every
        // path, since the connection outlives this call.
        boolean autoCommit=true;
        try {
            autoCommit=con.getAutoCommit();
            con.setAutoCommit(false);
            sql = "INSERT INTO rechargedb..R_PINS_BOUGHT (PROVIDER_ID,USERNAME,DISCOUNT,PIN,PIN_VALUE,PIN_STATUS,PIN_USER,PIN_ISSUED,BATCHID,VALID_DAY,SERIAL,PIN_EXPIRATION,ORDER_NO,PIN_DENO,SUBATCHID,TRANS_SOC,MERCHANT_CODE,TARGET_PHONE,CLOSED,UNIQUE_TRANSID,ISSUER) SELECT PROVIDER_ID,USERNAME,DISCOUNT,PIN,PIN_VALUE,PIN_STATUS,PIN_USER,PIN_ISSUED,BATCHID,VALID_DAY,SERIAL,PIN_EXPIRATION,ORDER_NO,PIN_DENO,SUBATCHID,TRANS_SOC,MERCHANT_CODE,TARGET_PHONE,CLOSED,UNIQUE_TRANSID,? FROM rechargedb..R_PINS WHERE UNIQUE_TRANSID = ?";
            ps1 = con.prepareStatement(sql);
            // owner fills the ISSUER column of each copied row.
            ps1.setString(1, owner);
            ps1.setString(2, uniqueId);
            result=ps1.executeUpdate();
            // If the copy touches no rows, nothing is deleted, the empty transaction is committed
            // and 0 is returned; otherwise the result is the count deleted from R_PINS.
            if(result>0)
            {
                
                sql = "DELETE FROM rechargedb..R_PINS WHERE UNIQUE_TRANSID = ?";
                System.out.println(sql);
                ps2 = con.prepareStatement(sql);
                ps2.setString(1, uniqueId);
                result=0;
                result=ps2.executeUpdate();
            }
            con.commit();
        } catch(SQLException e){
            e.printStackTrace();
            result=-1;
            try { con.rollback(); } catch(SQLException r){r.printStackTrace();}
        } finally {
            close(null, ps1);
            close(null, ps2);
            try { con.setAutoCommit(autoCommit); } catch(SQLException r){r.printStackTrace();}
        }
        return result;
    }
    
    /**
     * Either argument may be null; close failures are printed, not thrown.
     */
    private void close(ResultSet rs, Statement stmt)
    {
        try
        {
            if (rs != null)
                rs.close();
            if (stmt != null)
                stmt.close();
        }catch(SQLException ee)
        {
            ee.printStackTrace();
        }
    }
    
}
