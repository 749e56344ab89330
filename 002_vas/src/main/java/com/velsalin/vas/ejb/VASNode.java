/*
 * Contract of the node bean: creating, saving and finding NodeSink records by id, by alias, or as
 * a product's node.
 */
package com.velsalin.vas.ejb;

import com.velsalin.vas.vao.NodeSink;

import java.util.List;

public interface VASNode {
	public List<NodeSink> findAll() throws Exception;
	public Long save(NodeSink sink)throws Exception;
	public NodeSink createNode(String name,String driver);
	public NodeSink findNode(String id);
	public NodeSink selectNodeFromByAlias(String alias);
	public NodeSink selectNodeFromProduct(String productId);
	public List<NodeSink> selectAllNodes();
}
