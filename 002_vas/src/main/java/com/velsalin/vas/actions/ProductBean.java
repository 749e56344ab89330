/*
 * View-scoped JSF bean "pb" that fills its product and category lists from DbNode when the view is
 * created. It keeps one selected product for the page.
 */
package com.velsalin.vas.actions;

import com.velsalin.vas.dao.DbNode;
import com.velsalin.vas.vao.Category;
import com.velsalin.vas.vao.Product;

import java.io.Serializable;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name="pb") @ViewScoped
public class ProductBean implements Serializable{

    private List<Product> products;
    private List<Category> categories;
    private Product product;
    
    DbNode db = new DbNode();
    
    public ProductBean() {
        // Two separate bean lookups run in order and each can fail on its own, so either list can
        // be null while the other is loaded.
        products = db.findAllProducts();
        categories = db.selectAllCategory();
    }
    
    public void setProduct(Product e){
         product = e;
    }
    
    public Product getProduct(){
        return product;
    }
    
    public void setProducts(List l){
         products = l;
    }
    
    public List<Product> getProducts(){
        return products;
    } 
    
    public void setCategories(List l){
         categories = l;
    }
    
    public List<Category> getCategories(){
        return categories;
    }
}
