/*
 * Empty view-scoped JSF bean named "dashboard" that holds no state or behavior.
 */
package com.velsalin.vas.actions;

import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name="dashboard")
@ViewScoped
public class DashboardBean implements Serializable {
    
}
