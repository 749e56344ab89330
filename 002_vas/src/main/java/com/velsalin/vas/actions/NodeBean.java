/*
 * View-scoped JSF bean "nb" that loads every NodeSink through DbNode when the view is created. It
 * holds one selected node plus page and label strings for the page.
 */
package com.velsalin.vas.actions;

import com.velsalin.vas.dao.DbNode;
import com.velsalin.vas.vao.NodeSink;

import java.io.Serializable;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name="nb") @ViewScoped
public class NodeBean implements Serializable{
    private List<NodeSink> nodes;
    private NodeSink node;

    private String page;
    private String label;

    DbNode db = new DbNode();
    
    public NodeBean() {
       
        // A failed lookup or query inside DbNode yields null here instead of an exception, so the
        // page then sees a null node list.
        nodes = db.selectAllNodes();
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
        
        // Prints page with ".xhtml" appended on each read; the returned value is not changed.
        System.out.println("New Page is "+page+".xhtml");
        return page;

    }
    
    public void setEntity(NodeSink e){
         node = e;
    }
    
    public NodeSink getEntity(){
        return node;
    }
    
    public void setNodes(List l){
         nodes = l;
    }
    
    public List<NodeSink> getNodes(){
        return nodes;
    }
}
