package com.velsalin.vas.dao;

public interface EJBDao {
    /**
     * Portable global JNDI names are built as the prefix, then the bean name, then "!" and the
     * fully qualified interface. For example, NODE is
     * java:global/vasgate-1.1/vasgate-ejb/VASNodeBean!com.velsalin.vas.ejb.VASNode.
     */
    public static final String PREFIX = "java:global/vasgate-1.1/vasgate-ejb/";
    public static final String SURFIX = "!com.velsalin.vas.ejb.";
    
    public static final String NODE = PREFIX+"VASNodeBean"+SURFIX+"VASNode";
    public static final String PROVIDER = PREFIX+"VASProviderBean"+SURFIX+"VASProvider";
    public static final String VASGATE = PREFIX+"VASGateBean"+SURFIX+"VASGate";
    
    /**
     * ejb is a short key such as "vasgate", which the implementation maps to a full name.
     */
    public Object lookup(String ejb) throws Exception;
}
