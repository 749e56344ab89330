/*
 * Front for three server session beans: vasgate for VasEntity records and transactions, vasnode
 * for NodeSink records and vasprovider for providers, categories and products. Each method
 * resolves one bean by its short key through the EJBDao and makes one call on it. Every method
 * catches any Exception, prints it and returns null, so callers see a failed lookup and a failed
 * bean call the same way and must check for null. The bean is looked up again on every call, and
 * nothing is cached here.
 */
package com.velsalin.vas.dao;

import com.velsalin.vas.ejb.VASGate;
import com.velsalin.vas.ejb.VASNode;
import com.velsalin.vas.ejb.VASProvider;
import com.velsalin.vas.vao.Category;
import com.velsalin.vas.vao.NodeSink;
import com.velsalin.vas.vao.Product;
import com.velsalin.vas.vao.ServiceProvider;
import com.velsalin.vas.vao.VasEntity;
import com.velsalin.vas.vao.VasServiceResponse;

import java.io.Serializable;
import java.util.List;

public  class DbNode implements Serializable{
    public static boolean STANDALONE = true;
    /**
     * Chosen once in the constructor and shared by all methods.
     */
    EJBDao  dao;
        /**
         * The no-argument form, used by the JSF beans, always resolves in-server global JNDI names
         * through LocalEJBDao.
         */
        public DbNode(){
          dao = new LocalEJBDao();  
        }
        
        /**
         * true selects RemoteEJBDao's "ejb:" client names; false selects the same LocalEJBDao as
         * the no-argument constructor.
         */
        public DbNode(boolean standalone){
          dao = standalone ? new RemoteEJBDao() : new LocalEJBDao();  
        }
        
 
    /**
     * Passes entity to VASGate.create and returns its result, or null on any failure.
     */
    public VasEntity create(VasEntity entity) {
        VasEntity  v = null;
        try {
            // The cast assumes the key resolves to a VASGate. A mismatch throws
            // ClassCastException, which is caught like any other failure.
            VASGate manager = (VASGate)dao.lookup("vasgate");
            v = manager.create(entity);
           } catch (Exception e) {
               System.out.println("error creating vas entity "+e);
               e.printStackTrace();
           } 
        return v;
    }
    
    /**
     * Hands the response to VASGate.createTx. A null result means either the call threw or
     * createTx itself returned null.
     */
    public VasServiceResponse createTx(VasServiceResponse response) {
        VasServiceResponse  v = null;
        try {
            VASGate manager = (VASGate)dao.lookup("vasgate");
            v = manager.createTx(response);
           } catch (Exception e) {
               System.out.println("error creating Tx "+e);
               e.printStackTrace();
           } 
        return v;
    }
    
    /**
     * Asks VASNode to create a node from a name and a driver string. Errors are printed with a
     * message and give null.
     */
    public NodeSink createNode(String name, String driver) {
        NodeSink node  = null;
        try {
            VASNode vn = (VASNode)dao.lookup("vasnode");
            node = vn.createNode(name,driver);
           } catch (Exception e) {
               System.out.println("error creating service NodeSink "+e);
               e.printStackTrace();
           } 
        return node;
    }
    
    /**
     * Creates a provider from its alias and name through VASProvider.
     */
    public ServiceProvider createProvider(String alias,String name) {
        ServiceProvider sp = null ;
        try {
            VASProvider provider = (VASProvider) dao.lookup("vasprovider");
            sp = provider.create(alias,name);
           } catch (Exception e) {
               System.out.println("error creating service provider "+e);
               e.printStackTrace();
           } 
        return sp;
    }

    /**
     * The category is created under the provider id, which is passed as a string, through
     * VASProvider.createCategory.
     */
    public Category createProductCategory(String providerId,String name) {
        Category c = null ;
        try {
            VASProvider provider = (VASProvider) dao.lookup("vasprovider");
            c = provider.createCategory(providerId,name);
           } catch (Exception e) {
               System.out.println("error creating product category "+e);
               e.printStackTrace();
           } 
        return c;
    }

    /**
     * All six values pass unchanged to VASProvider.createProduct. catid and nodeid are strings
     * here, while lookups such as findProduct take a Long.
     */
    public Product createProduct(String catid,String name,String merchant,String channel,double amount, String nodeid) {
        Product p = null ;
        try {
            VASProvider provider = (VASProvider) dao.lookup("vasprovider");
            p = provider.createProduct(catid,name,merchant,channel,amount,nodeid);
           } catch (Exception e) {
               System.out.println("error creating product "+e);
               e.printStackTrace();
           } 
        return p;
    }
    
    public void disableProduct(int id) {
 
    }
    
    /**
     * The node id is a String, unlike the Long ids of findProduct, findCategory, find and
     * findProvider. Failures print only the stack trace.
     */
    public NodeSink findNode(String id) {
        NodeSink node  = null;
        try {
            VASNode vasnode = (VASNode)dao.lookup("vasnode");
            node = vasnode.findNode(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return node;
    }
    
    /**
     * Reads one product by its Long id through VASProvider.
     */
    public Product findProduct(Long id) {
        Product product  = null;
        try {
            VASProvider provider = (VASProvider) dao.lookup("vasprovider");
            product = provider.findProduct(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return product;
    }
 
   
    /**
     * Reads one category by its Long id through VASProvider.
     */
    public Category findCategory(Long id) {
        Category c = null;
        try {
            VASProvider provider = (VASProvider) dao.lookup("vasprovider");
            c = provider.findCategory(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }
    
    /**
     * Reads one VasEntity by id through VASGate.select.
     */
    public VasEntity find(Long id) {
        VasEntity sp  = null;
        try {
            VASGate manager = (VASGate)dao.lookup("vasgate");
            sp = manager.select(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sp;
    }
    
    /**
     * Looks up a provider by primary key.
     */
    public ServiceProvider findProvider(Long id) {
        ServiceProvider sp = null;
        try {
            VASProvider provider = (VASProvider) dao.lookup("vasprovider");
            sp = provider.findByPrimaryKey(id);
        } catch (Exception e) { 
            e.printStackTrace();
        }
        return sp;
    }        

    /**
     * EntityBean's list comes from here, so on any exception that bean receives null.
     */
    public List<VasEntity> selectAll() {
        List<VasEntity> records = null;
        try {
            VASGate manager = (VASGate)dao.lookup("vasgate");
            records = manager.selectAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return records;
    }
    
    public List<ServiceProvider> findAllProviders() {
        List<ServiceProvider> records = null;
        try {
            VASProvider provider = (VASProvider) dao.lookup("vasprovider");
            records = provider.findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return records;
    }
    
    /**
     * Makes the same bean call as selectAllCategory below; both return findAllCategories.
     */
    public List<Category> findAllProductCategories() {
        List<Category> records = null;
        
        try {
            VASProvider provider = (VASProvider) dao.lookup("vasprovider");
            records = provider.findAllCategories();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return records;
    }
    
    
    /**
     * Makes the same bean call as selectCategoryByProvider. Under either name, the argument goes
     * to selectCategoryFromProvider.
     */
    public List<Category> selectCategoryFromProvider(String alias) {
        List<Category> records  = null;
        
        try{
            VASProvider provider = (VASProvider) dao.lookup("vasprovider");
            records = provider.selectCategoryFromProvider(alias);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return records;
    }
    
    
    /**
     * Used by ProductBean to fill its product list.
     */
    public List<Product> findAllProducts() {
        List<Product> records  = null;
        try{
            VASProvider provider = (VASProvider) dao.lookup("vasprovider");
            records = provider.findAllProducts();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return records;
    }
    
    /**
     * Resolves a node by alias through VASNode.
     */
    public NodeSink selectNodeFromByAlias(String alias) {
        NodeSink node  = null;
        try{
              VASNode vn = (VASNode)dao.lookup("vasnode");
            node = vn.selectNodeFromByAlias(alias);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return node;
    }
    
    /**
     * Finds the node tied to a product id, which is passed as a string. Failures are printed with
     * a message before returning null.
     */
    public NodeSink selectNodeFromProduct(String productid) {
        NodeSink node  = null;
        try{
              VASNode vn = (VASNode)dao.lookup("vasnode");
              node =  vn.selectNodeFromProduct(productid);
           } catch (Exception e) {
               System.out.println("error selectNodeFromProduct "+e);
               e.printStackTrace();
           } 
        return node;
    }
    
    /**
     * Finds a provider by alias through findByAlias; the result is null when the lookup throws.
     */
    public ServiceProvider selectProviderByAlias(String  alias){
        ServiceProvider sp  = null;

        try{

            VASProvider provider = (VASProvider) dao.lookup("vasprovider");
            sp = provider.findByAlias(alias);
            
        } catch (Exception e) {
            e.printStackTrace();
        } 
        
        return sp;
    }
    
    /**
     * NodeBean's node list comes from here. Exceptions are printed with a "selectAllNodes" prefix
     * and give null.
     */
    public List<NodeSink> selectAllNodes() {

        List<NodeSink> records  = null;
        
        try{
            VASNode vn = (VASNode)dao.lookup("vasnode");
            records = vn.selectAllNodes();
        } catch (Exception e) {
            System.out.println("selectAllNodes "+e);
            e.printStackTrace();
        }
       
        return records; 
    }
    
  /**
   * ProductBean uses this for its categories; it has the same effect as findAllProductCategories.
   */
  public List<Category> selectAllCategory() {

        List<Category> records  = null;
        
        try{
            VASProvider provider = (VASProvider) dao.lookup("vasprovider");
            records = provider.findAllCategories();
        } catch (Exception e) {
            e.printStackTrace();
        }
       
        return records; 
    }
  
  public List<Category> selectCategoryByProvider(String providerid) {

        List<Category> records  = null;
        
        try{
            
            VASProvider provider = (VASProvider) dao.lookup("vasprovider");
            records = provider.selectCategoryFromProvider(providerid);
        } catch (Exception e) {
            e.printStackTrace();
        }
       
        return records; 
    }
      
    /**
     * Returns products for an alias through VASProvider.selectProductByAlias.
     */
    public List<Product> selectProductByAlias(String alias) {
                  
        List<Product> records  = null;
        
        try{
            VASProvider provider = (VASProvider) dao.lookup("vasprovider");
            records = provider.selectProductByAlias(alias);
        } catch (Exception e) {
            e.printStackTrace();
        }
       
        return records; 
           
   }  
}
