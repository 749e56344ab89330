/*
 * Stateless bean, exposed remotely and locally, that manages service providers, their categories
 * and products through the container's entity manager. Providers are created or saved; categories
 * hang off a provider looked up by id; products hang off a category, take that category's
 * provider, and may point to a NodeSink. Lookups return all rows, a row by id, or rows matched by
 * provider alias or product code, and single-result lookups return the first match or null.
 */
package com.velsalin.vas.ejb;

import com.velsalin.vas.vao.Category;
import com.velsalin.vas.vao.NodeSink;
import com.velsalin.vas.vao.Product;
import com.velsalin.vas.vao.ServiceProvider;

import java.math.BigDecimal;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.EJBContext;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(VASProvider.class)
@Local(VASProviderLocal.class)
@RemoteBinding(jndiBinding = "etz/vas/remote/VASProvider")
@EJB(name="java:global/vas/vasprovider", beanInterface = VASProvider.class)
public class VASProviderBean implements VASProvider {

	@PersistenceContext private EntityManager em;
	@Resource private EJBContext context; 
	
	@Override
	public void save(ServiceProvider provider) throws Exception{
		
		ServiceProvider sp = null;
		
		// Any non-null, non-zero id, negative ones included, is loaded and overwritten; null or
		// zero inserts. An id with no stored row makes find return null, and the setters then
		// throw NullPointerException.
		if(provider.getId()!=null&&provider.getId()!=0){
			sp = em.find(ServiceProvider.class, provider.getId());
		}else{
			sp = new ServiceProvider();
		}
		
		sp.setAlias(provider.getAlias());
		sp.setName(provider.getName());
		sp.setEnable(provider.getEnable());
		
		if(provider.getId()!=null&&provider.getId()!=0){
			em.merge(sp);
		}else{
			em.persist(sp);
		}
	}
	
	@Override
	public ServiceProvider create(String alias, String name){
		ServiceProvider sp = new ServiceProvider();
		sp.setName(name);
		sp.setAlias(alias);
		em.persist(sp);
		return sp;
	}
	
	@Override
	public Category createCategory(String providerId, String name){
		Category c = new Category();
		// The provider id is parsed from text; an unknown id leaves the category with a null
		// provider, since find returns null.
		ServiceProvider sp = em.find(ServiceProvider.class, new Long(providerId));
		c.setName(name);
		c.setProvider(sp);
		em.persist(c);
		return c;
	}
	
	@Override
	public Product createProduct(String catid, String name,String merchant,String channel, double amount,String nodeid){
		Product p = null; NodeSink node=null;
		// Category and node ids are parsed from text. A null nodeid leaves the product without a
		// node, while a null catid throws NumberFormatException.
		Category cat = this.findCategory(new Long(catid));
		if(nodeid!=null){
			node = em.find(NodeSink.class, new Long(nodeid));
		}
		p = new Product();
		p.setName(name);
		p.setCategory(cat);
		// the product is found by its provider's alias: its category's provider
		p.setProvider(cat == null ? null : cat.getProvider());
		// valueOf keeps the decimal the double prints as: 0.1 stays 0.1.
		p.setAmount(BigDecimal.valueOf(amount));
		p.setChannel(channel);
		p.setMerchant(merchant);
		p.setNode(node);
		em.persist(p);
		return p;
	}
	
	@Override
	public void disableProduct(int id){
		em.find(Product.class, id);
	}
	
	@Override
	public Product findProduct(Long id){
		return em.find(Product.class, id);
	}
	
	@Override
	public Product findProductByCode(String code) throws Exception {
		String q = "SELECT p FROM Product p where p.code = ?1";
        Query query = em.createQuery(q);
        query.setParameter(1, code);
        List results = query.getResultList();
        // The gate bean relies on the null result here to leave a transaction's product unset.
        return !results.isEmpty() ? (Product)results.get(0) : null;
	}

	@Override
	public Product selectOneProductByAlias(String alias) throws Exception {
		// Matches the provider alias exactly and case-sensitively, unlike findByAlias and
		// findProductByProvider, which lowercase both sides.
		String q = "SELECT p FROM Product p where p.provider.alias = ?1";
        Query query = em.createQuery(q);
        query.setParameter(1, alias);
        List results = query.getResultList();
        return !results.isEmpty() ? (Product)results.get(0) : null;
	}
	
	@Override
	public Category findCategory(Long id) {
		return em.find(Category.class, id);
	}

	@Override
	public ServiceProvider findByPrimaryKey(Long id) {
		return em.find(ServiceProvider.class, id);
	}

	@Override
	public ServiceProvider findByAlias(String alias) {
		// Compares the lowercased alias against the lowercased argument. A null argument throws.
		String q = "SELECT e FROM ServiceProvider e where lower(e.alias) = ?1";
        Query query = em.createQuery(q);
        query.setParameter(1, alias.toLowerCase());
        List results = query.getResultList();
        return !results.isEmpty() ? (ServiceProvider)results.get(0) : null;
	}
	
	@Override
	public List<ServiceProvider> findAll() {
		Query query = em.createQuery("SELECT e FROM ServiceProvider e");
		return query.getResultList();
	}
	
	@Override
	public List<Category> findAllCategories() {
		Query query = em.createQuery("SELECT e FROM Category e");
		return query.getResultList();
	}
	
	@Override
	public List<Category> selectCategoryFromProvider(String alias) {
		// Exact, case-sensitive match on the category's provider alias.
		Query query = em.createQuery("SELECT c FROM Category c where c.provider.alias = ?1");
		query.setParameter(1, alias);
		return query.getResultList();
	}

	@Override
	public List<Product> findAllProducts() {
		Query query = em.createQuery("SELECT e FROM Product e");
		return query.getResultList();
	}
	
	/**
	 * Not declared on VASProvider, so callers going through the bean's interfaces cannot reach it;
	 * it matches the alias case-insensitively and throws on a null alias.
	 */
	public List<Product> findProductByProvider(String alias) {
		Query query = em.createQuery("SELECT e FROM Product e where lower(e.provider.alias) = ?1");
		query.setParameter(1, alias.toLowerCase());
		return query.getResultList();
	}
	
	/**
	 * Also outside the interface; selects categories by a provider id parsed from trimmed text.
	 */
	public List<Category> selectCategoryByProvider(String providerid){
		String q = "SELECT e FROM Category e where e.provider.id = ?1";
        Query query = em.createQuery(q);
        query.setParameter(1, new Long(providerid.trim()));
        List results = query.getResultList();
        return results;
	}

	@Override
	public List<Product> selectProductByAlias(String alias) {
		// Same filter as selectOneProductByAlias, but returns every match.
		String q = "SELECT e FROM Product e where e.provider.alias = ?1";
        Query query = em.createQuery(q);
        query.setParameter(1, alias);
        List results = query.getResultList();
        return results;
	}

}
