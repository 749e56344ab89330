/*
 * Resolves short bean keys to portable global JNDI names in the default InitialContext, for
 * in-server lookups made by DbNode.
 */
package com.velsalin.vas.dao;

import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;

public class LocalEJBDao implements EJBDao{
    Context context = null;
    Map jndi  = null;
    
    public LocalEJBDao(){
           try{
            context = new InitialContext();
           jndi = new HashMap();
           jndi.put("vasnode", NODE);
           jndi.put("vasprovider", PROVIDER);
           jndi.put("vasgate", VASGATE);          
       }catch(Exception e){
           e.printStackTrace();
       }
    }

    @Override
    public Object lookup(String ejb) throws Exception {
        // An unregistered key makes get return null before the context call. If construction
        // failed, context is null and this throws NullPointerException.
        return context.lookup((String)jndi.get(ejb));
    }
}
