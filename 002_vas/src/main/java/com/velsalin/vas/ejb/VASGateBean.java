/*
 * Stateless bean, exposed remotely and locally, that stores VasEntity records and transaction
 * records (VasServiceResponse) through the container's entity manager. createTx builds a new
 * record from a caller's response, resolves the product through the injected provider bean, pulls
 * two fields out of the response's JSON message and persists the record. search reads such records
 * back within a date range, narrowed by whichever filters the caller fills in.
 */
package com.velsalin.vas.ejb;

import com.velsalin.vas.util.StringUtil;
import com.velsalin.vas.vao.Product;
import com.velsalin.vas.vao.VasEntity;
import com.velsalin.vas.vao.VasServiceResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
import javax.persistence.TemporalType;

import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(VASGate.class)
@Local(VASGateLocal.class)
@RemoteBinding(jndiBinding = "etz/vas/remote/VASGate")
@EJB(name="java:global/vas/vasmanager", beanInterface = VASGate.class)
public class VASGateBean implements VASGate {

	@PersistenceContext private EntityManager em;
	@EJB private VASProviderLocal provider;
	@Resource private EJBContext context; 
	
	/**
	 * True only for text with a non-blank character; null, empty and all-space inputs count as
	 * empty, which is how search skips a filter.
	 */
	private boolean isNotEmpty(String in) {
		return( in != null && !in.trim().equals("") );
	}
	
	@Override
	public VasEntity create(VasEntity vas) {
		// Only label, name and icon URI are copied into a fresh entity, so an id or any other
		// field on the argument is not carried over.
		VasEntity e = new VasEntity();
		e.setLabel(vas.getLabel());
		e.setName(vas.getName());
		e.setIconUri(vas.getIconUri());
		em.persist(e);
		return e;
	}

	@Override
	public VasEntity select(Long id) {
		return em.find(VasEntity.class, id);
	}

	@Override
	public List<VasEntity> selectAll() {
		String q = "SELECT e FROM VasEntity e ";
        Query query = em.createQuery(q);
        List results = query.getResultList();
        return results;
	}

	@Override
	public List<VasServiceResponse> search(String amount,String dateFrom, String dateTo, String mobile, String channel, String product,
			String ref) throws Exception {

		StringBuffer sql = new StringBuffer("select v from VasServiceResponse v ");
		sql.append("where v.date between ?1 and ?2 ");
		
		// Widens the two yyyy-MM-dd day strings to the first and last second of their days, so
		// both whole days fall inside the between; a null date becomes "null 00:00:00" and fails
		// to parse.
		dateFrom += " 00:00:00"; dateTo+=" 23:59:59";
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		
		// text filters are bound as positional parameters starting at ?3
		List<String> params = new ArrayList<String>();
		
		// The amount is written into the query text rather than bound, after parsing as
		// BigDecimal; non-numeric text throws NumberFormatException before any query is built.
		if(isNotEmpty(amount)){
			sql.append("and v.amount="+new java.math.BigDecimal(amount.trim()).toPlainString()+" ");
		}
		
		if(isNotEmpty(mobile)){
			params.add(mobile);
			// Numbers follow the list size after each add: with only mobile and ref given, mobile
			// becomes ?3 and ref ?4, matching the i+3 binding loop below.
			sql.append("and v.mobile=?"+(params.size()+2)+" ");
		}
		
		// A channel of "none" counts as no filter.
		if(isNotEmpty(channel) && !channel.equals("none")){
			params.add(channel);
			sql.append("and v.channel=?"+(params.size()+2)+" ");
		}
		
		if(isNotEmpty(product)){
			// The product argument filters the alias column, case-insensitively.
			params.add(product.toLowerCase());
			sql.append("and lower(v.alias)=?"+(params.size()+2)+" ");
		}
		
		if(isNotEmpty(ref)){
			params.add(ref);
			sql.append("and v.reference=?"+(params.size()+2)+" ");
		}
		
		Query query = em.createQuery(sql.toString());
		query.setParameter(1, sdf.parse(dateFrom), TemporalType.TIMESTAMP);
		query.setParameter(2, sdf.parse(dateTo), TemporalType.TIMESTAMP);
		for(int i=0;i<params.size();i++){
			query.setParameter(i+3, params.get(i));
		}
	  
		return query.getResultList();
	}

	@Override
	public VasServiceResponse createTx(VasServiceResponse resp) throws Exception {
		
		// Builds a fresh record instead of persisting the argument; the product field is set only
		// when the code resolves to a stored product.
		VasServiceResponse v = null; Product product=null;	
		v = new VasServiceResponse();
		
		System.out.println("product  "+ resp.getProduct());
		
		if(resp.getProduct()!=null){
			product = provider.findProductByCode(resp.getProduct());
		}
		String error = StringUtil.getFromJson(resp.getMessage(), "error");
		String hostref = StringUtil.getFromJson(resp.getMessage(), "refid");
		
		if(product!=null){
			v.setProduct(product.getCode());
		}
		
		v.setAlias(resp.getAlias());
		
		v.setError(resp.getError());
		v.setNodeResponse(error);
		v.setNodeRef(hostref);
		v.setSubscriber(resp.getSubscriber());
		v.setReference(resp.getReference());
		v.setClientRef(resp.getClientRef());
		v.setAmount(resp.getAmount());
		v.setAction(resp.getAction());
		v.setAccount(resp.getAccount());
		v.setMessage(resp.getMessage());
		v.setNarration(resp.getNarration());
		
		em.persist(v);
		return v;
	}

}
