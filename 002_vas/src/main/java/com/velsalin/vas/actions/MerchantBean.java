/*
 * View-scoped JSF bean "mb" that serves a fixed list of service providers built in memory, with no
 * database access. It also holds a selected provider and page and label strings that the page can
 * set and read back.
 */
package com.velsalin.vas.actions;

import com.velsalin.vas.vao.ServiceProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name="mb") @ViewScoped
public class MerchantBean implements Serializable {

    private List<ServiceProvider> providers;
    private ServiceProvider provider;
    private String page;
    private String label;

    public MerchantBean() {
        // Four providers with ids 1 to 4 are rebuilt for each new view, so a list replaced through
        // setProviders lasts only while that view lives.
        providers = new ArrayList<ServiceProvider>();
        providers.add(new ServiceProvider(1, "education","Multichoice Africa Ltd"));
        providers.add(new ServiceProvider(2, "phcn","Power Holding Company of Nigeria"));
        providers.add(new ServiceProvider(3, "smiles","Smile Communication"));
        providers.add(new ServiceProvider(4, "lcc","Lekki Concession Company"));

    }
    
    public void setLabel(String label){
        this.label = label;
    }
    
    public String getLabel(){
        return label;
    }
    
    public void setPage(String p){
        this.page = p;
    }
    
    public String getPage(){
        // Every read logs the page name with ".xhtml" appended to standard output. The value
        // itself is returned unchanged, including null before setPage is called.
        System.out.println("New Page is "+page+".xhtml");
        return page;
    }
    
    public void setEntity(ServiceProvider e){
         provider = e;
    }
    
    public ServiceProvider getEntity(){
        return provider;
    }
    
    public void setProviders(List l){
        providers = l;  
    }
    
    public List<ServiceProvider> getProviders(){
        return providers; 
    }  
    
}
