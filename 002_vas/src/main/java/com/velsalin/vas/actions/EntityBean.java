/*
 * View-scoped JSF bean "eb" that loads every VasEntity through DbNode when the view is built. It
 * exposes that list and one selected entity to the page.
 */
package com.velsalin.vas.actions;

import com.velsalin.vas.dao.DbNode;
import com.velsalin.vas.vao.VasEntity;

import java.io.Serializable;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name="eb") @ViewScoped
public class EntityBean implements Serializable{
    private List<VasEntity> entities;
    private VasEntity entity;
    private String page;
    private String label;

    DbNode db = new DbNode();
    
    public EntityBean() {
       
        // Runs once per view. If DbNode's lookup or query throws, selectAll returns null, so
        // getEntities then yields null rather than an empty list.
        entities = db.selectAll();
    }

    public void setEntity(VasEntity e){
         entity = e;
    }
    
    public VasEntity getEntity(){
        return entity;
    }
    
    public void setEntities(List l){
         entities = l;
    }
    
    public List<VasEntity> getEntities(){
        return entities;
    }
}
