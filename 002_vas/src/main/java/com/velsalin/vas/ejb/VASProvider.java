/*
 * Contract of the provider bean for service providers, their categories and products. The local
 * view extends it, and the gate bean uses findProductByCode when recording a transaction.
 */
package com.velsalin.vas.ejb;

import com.velsalin.vas.vao.Category;
import com.velsalin.vas.vao.Product;
import com.velsalin.vas.vao.ServiceProvider;

import java.util.List;

public interface VASProvider {
	public void save(ServiceProvider sp)throws Exception;
	public ServiceProvider create(String alias, String name);
	public Category createCategory(String providerId, String name);
	public Product selectOneProductByAlias(String alias)throws Exception;
	public Product createProduct(String catId, String name, String merchant,String channel, double amount, String node);
	/**
	 * Returns the first product with that code, or null when none matches.
	 */
	public Product findProductByCode(String code)throws Exception;
	public void disableProduct(int productId);
	public Product findProduct(Long id);
	public Category findCategory(Long id);
	public ServiceProvider findByPrimaryKey(Long id);
	public List<ServiceProvider> findAll();
	public List<Category> findAllCategories();
	public List<Category> selectCategoryFromProvider(String alias);
	public List<Product> findAllProducts();
	public ServiceProvider findByAlias(String alias);
	public List<Product> selectProductByAlias(String alias);
}
