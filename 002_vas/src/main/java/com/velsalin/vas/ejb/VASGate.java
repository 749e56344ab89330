/*
 * Contract of the gate bean: creating and listing VasEntity records, and recording and searching
 * VasServiceResponse transactions by date range and optional filters.
 */
package com.velsalin.vas.ejb;

import com.velsalin.vas.vao.VasEntity;
import com.velsalin.vas.vao.VasServiceResponse;

import java.util.List;

public interface VASGate{
	public VasEntity create(VasEntity vas);
	public VasEntity select(Long id);
	public List<VasEntity> selectAll();
	public List<VasServiceResponse> search(String amount,String dateFrom, String dateTo, String mobile, String channel, String product, String ref)throws Exception ;
	public VasServiceResponse createTx(VasServiceResponse resp)throws Exception ;
}
