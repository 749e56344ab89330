/*
 * Command-line client that looks up a remote VASGate bean through JBoss EJB client naming. It
 * calls selectAll and prints each record's id, name and label on one line.
 */
package com.velsalin.vas.host;

import com.velsalin.vas.ejb.VASGate;
import com.velsalin.vas.ejb.VASGateBean;
import com.velsalin.vas.vao.VasEntity;

import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class VASTest {

    public static void main(String[] args) throws Exception {
        invoke();
    }

    private static void invoke() throws NamingException {
        VASGate vasgate = lookup();
        List<VasEntity> records = vasgate.selectAll();
        // A null list prints nothing, and so does an empty one, since the loop does not run.
        if (records != null) {
            for (int x = 0; x < records.size(); x++) {
                System.out.println(records.get(x).getId() + " " + records.get(x).getName() + " " + records.get(x).getLabel());
            }
        }
    }

    private static VASGate lookup() throws NamingException {
        final Hashtable jndiProperties = new Hashtable();
        // Tells JNDI to resolve "ejb:" names through the JBoss EJB client naming package instead
        // of a server-side context.
        jndiProperties.put("java.naming.factory.url.pkgs", "org.jboss.ejb.client.naming");
        jndiProperties.put("jboss.naming.client.ejb.context", true);
        final Context context = new InitialContext(jndiProperties);
        final String appName = "vasgate-1.1";
        final String moduleName = "vasgate-ejb";
        final String distinctName = "";
        final String beanName = VASGateBean.class.getSimpleName();
        final String viewClassName = VASGate.class.getName();
        // With the values above the name is
        // "ejb:vasgate-1.1/vasgate-ejb//VASGateBean!com.velsalin.vas.ejb.VASGate"; the empty
        // distinct name leaves the double slash.
        return (VASGate) context.lookup("ejb:" + appName + "/" + moduleName + "/" + distinctName + "/" + beanName + "!" + viewClassName);
    }
}
