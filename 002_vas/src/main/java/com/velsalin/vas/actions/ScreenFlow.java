/*
 * Session-scoped JSF bean "screenFlow" that keeps the current page name and label across every
 * view of a user's session. It also offers a fixed in-memory menu of five VasEntity items. next
 * and phaseListener only write to standard output and change no state.
 */
package com.velsalin.vas.actions;

import com.velsalin.vas.vao.VasEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.event.ActionEvent;
import javax.faces.event.PhaseEvent;

@ManagedBean(name = "screenFlow")
@SessionScoped
public class ScreenFlow implements Serializable{
    private List<VasEntity> entities;
    private VasEntity entity;
    private String page;
    private String label;
    
    public ScreenFlow() {
        entities = new ArrayList<VasEntity>();
        entities.add(new VasEntity("education", "School Fees"));
        entities.add(new VasEntity("bill", "Bill Payment"));
        entities.add(new VasEntity("transfer", "Fund Transfer"));
        entities.add(new VasEntity("topup", "Airtime Topup"));
        entities.add(new VasEntity("purchase", "Purchase"));
        
        // These defaults are what a new session shows until setLabel or setPage changes them.
        // Because the bean is session scoped, any new values then last for the rest of the
        // session.
        label = "Dashboard";
        page = "dash";
        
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
        
        System.out.println("New Page is "+page+".xhtml");
        return page;

    }
    
    /**
     * Logs the current page and ignores the event. It returns nothing and changes no field.
     */
    public void next(ActionEvent e){ 
        System.out.println("next called");
        System.out.println(page+" is called");
    } 
    
    public void phaseListener(PhaseEvent e){ 
       System.out.println(e);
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
