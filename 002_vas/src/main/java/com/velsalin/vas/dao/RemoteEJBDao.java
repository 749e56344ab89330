/*
 * Resolves the short keys vasnode, vasprovider and vasgate to JBoss EJB client "ejb:" names and
 * looks them up through a remote-naming InitialContext. The names and context are static: they are
 * set up once when the class loads and shared by every instance, so each DbNode(true) reuses them.
 */
package com.velsalin.vas.dao;

import com.velsalin.vas.ejb.VASGate;
import com.velsalin.vas.ejb.VASGateBean;
import com.velsalin.vas.ejb.VASNode;
import com.velsalin.vas.ejb.VASNodeBean;
import com.velsalin.vas.ejb.VASProvider;
import com.velsalin.vas.ejb.VASProviderBean;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;

public class RemoteEJBDao implements EJBDao {
    static Context context;
    static Map jndi;

    static final String distinctName = "";
    static final String app = "vasgate-1.1";
    static final String module = "vasgate-ejb";
   
    static {
        // Anything thrown here is printed, and later fields stay unset. A null context makes every
        // lookup throw NullPointerException, which DbNode catches and turns into null results.
        try{
           jndi = new HashMap();
           // For example, vasnode maps to
           // ejb:vasgate-1.1/vasgate-ejb//VASNodeBean!com.velsalin.vas.ejb.VASNode.
           jndi.put("vasnode", addBean(VASNodeBean.class.getSimpleName(), VASNode.class.getName(), true));
           jndi.put("vasprovider", addBean(VASProviderBean.class.getSimpleName(), VASProvider.class.getName(), true));
           jndi.put("vasgate", addBean(VASGateBean.class.getSimpleName(), VASGate.class.getName(), true));
           Hashtable props = new Hashtable();
           // Registers the org.jboss.ejb.client.naming URL package so that "ejb:" names resolve
           // through the EJB client library.
           props.put("java.naming.factory.url.pkgs", "org.jboss.ejb.client.naming");
           props.put("jboss.naming.client.ejb.context", true);
           context = new InitialContext(props);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public Object lookup(String ejb) throws Exception {
       return context.lookup((String)jndi.get(ejb));
    }
    

    public static String addBean(String name, String view, boolean stateful){
         // Joins "ejb:", app, module, distinct name and bean name with slashes, then appends "!"
         // and the view class name.
         StringBuffer sb = new StringBuffer();
         sb.append("ejb:");
         sb.append(RemoteEJBDao.app);
         sb.append("/");
         sb.append(RemoteEJBDao.module);
         sb.append("/");
         sb.append(RemoteEJBDao.distinctName);
         sb.append("/");
         sb.append(name);
         sb.append("!");
         sb.append(view);
        return sb.toString();
    } 
}
