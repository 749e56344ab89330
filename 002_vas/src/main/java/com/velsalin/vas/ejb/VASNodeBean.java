/*
 * Stateless bean, exposed remotely and locally, that keeps NodeSink records through the
 * container's entity manager. Writes come from createNode or save, which updates an existing row
 * or inserts a new one. Reads return all nodes, one node by id or alias, or the node a product
 * refers to.
 */
package com.velsalin.vas.ejb;

import com.velsalin.vas.vao.NodeSink;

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
@Remote(VASNode.class)
@Local(VASNodeLocal.class)
@RemoteBinding(jndiBinding = "etz/vas/remote/VASNode")
@EJB(name="java:global/vas/vasnode", beanInterface = VASNode.class)
public class VASNodeBean implements VASNode {

	@PersistenceContext private EntityManager em;
	@Resource private EJBContext context; 
	
	@Override
	public NodeSink createNode(String name,String driver){
		NodeSink node = new NodeSink();
		node.setName(name);
		node.setClassDriver(driver);
		em.persist(node);
		return node;
	}
	
	@Override
	public NodeSink findNode(String id){
		// The id arrives as text; non-numeric input throws NumberFormatException.
		return em.find(NodeSink.class, new Long(id));
	}

	@Override
	public Long save(NodeSink sink) throws Exception{
		
		NodeSink node = null;
		
		// A positive id means update: the stored row is loaded and overwritten. A null, zero or
		// negative id inserts a new node instead.
		if(sink.getId()!=null&&sink.getId()>0){
			node = em.find(NodeSink.class, sink.getId());
		}else{
			node = new NodeSink();
		}
		
		node.setAlias(sink.getAlias());
		node.setName(sink.getName());
		node.setClassDriver(sink.getClassDriver());
		node.setEnable(sink.getEnable());
		
		if(sink.getId()!=null&&sink.getId()>0){
			em.merge(node);
		}else{
			em.persist(node);
		}
		
		return node.getId();
	}

	@Override
	public List<NodeSink> findAll() throws Exception {
		String q = "SELECT e FROM NodeSink e ";
        Query query = em.createQuery(q);
        List results = query.getResultList();
        return results;
	}

	/**
	 * Runs the same query as findAll, without the declared exception.
	 */
	@Override
	public List<NodeSink> selectAllNodes() {
		String q = "SELECT e FROM NodeSink e ";
        Query query = em.createQuery(q);
        List results = query.getResultList();
        return results;
	}

	@Override
	public NodeSink selectNodeFromByAlias(String alias) {
		String q = "SELECT p FROM NodeSink p where p.alias = ?1";
        Query query = em.createQuery(q);
        query.setParameter(1, alias);
        List results = query.getResultList();
        // Returns the first match or null; with several nodes sharing an alias, the query fixes no
        // order for which one comes first.
        return !results.isEmpty() ? (NodeSink)results.get(0) : null;
	}

	@Override
	public NodeSink selectNodeFromProduct(String productid) {
		// Follows the product's node reference; the id is trimmed before parsing, and an unknown
		// product or one without a node yields null.
		String q = "SELECT p.node FROM Product p where p.id = ?1";
        Query query = em.createQuery(q);
        query.setParameter(1, new Long(productid.trim()));
        List results = query.getResultList();
        return !results.isEmpty() ? (NodeSink)results.get(0) : null;
	}

}
