/*
 * View-scoped JSF bean "vas" holding a fixed in-memory list of five VasEntity items and one
 * selected entity, with no database access and no page state.
 */
package com.velsalin.vas.actions;

import com.velsalin.vas.vao.VasEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name="vas") @ViewScoped
public class VasBean implements Serializable{

    private List<VasEntity> entities;
    private VasEntity entity;

    public VasBean() {
        // The list is rebuilt for each new view, keyed education, bill, transfer, topup and
        // purchase, the same items ScreenFlow builds. setEntities replaces it only for the current
        // view.
        entities = new ArrayList<VasEntity>();
        entities.add(new VasEntity("education", "School Fees"));
        entities.add(new VasEntity("bill", "Bill Payment"));
        entities.add(new VasEntity("transfer", "Fund Transfer"));
        entities.add(new VasEntity("topup", "Airtime Topup"));
        entities.add(new VasEntity("purchase", "Purchase"));
        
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
