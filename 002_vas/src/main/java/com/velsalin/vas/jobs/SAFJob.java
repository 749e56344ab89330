package com.velsalin.vas.jobs;

import com.velsalin.vas.dao.VASDb;
import com.velsalin.vas.host.VASNode;
import com.velsalin.vas.util.NodeLogger;
import com.velsalin.vas.util.StringUtil;
import com.velsalin.vas.vao.NodeSink;
import com.velsalin.vas.vao.VasServiceResponse;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * The store-and-forward job. An execute that failed at its node is stored in E_VAS_SAF; every
 * minute this job forwards each stored one again through its node driver, and one that the node
 * now accepts (error 00) is written to E_VAS_TRANS and leaves the store.
 */
public class SAFJob implements Runnable {
	private static Logger logger = NodeLogger.logger("vasgate");
	private static ScheduledExecutorService scheduler;

	/**
	 * Starts the job, once per process.
	 */
	public static synchronized void init() {
		if (scheduler == null) {
			scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
				Thread t = new Thread(r, "SAFJob");
				t.setDaemon(true);
				return t;
			});
			scheduler.scheduleWithFixedDelay(new SAFJob(), 60, 60, TimeUnit.SECONDS);
			logger.info("SAF job started");
		}
	}

	public void run() {
		try {
			forward();
		} catch (Exception e) {
			logger.info("SAF job failed:" + e);
		}
	}

	/**
	 * Forwards every stored transaction once; returns how many the nodes accepted.
	 */
	public int forward() {
		VASDb db = new VASDb();
		List stored = db.selectFromStore();
		int accepted = 0;
		for (Object o : stored) {
			VasServiceResponse tx = (VasServiceResponse) o;
			NodeSink sink = db.selectNodeByAlias(tx.getAlias());
			if (sink == null) {
				continue;
			}
			try {
				VASNode vas = (VASNode) Class.forName(sink.getClassDriver().trim()).getDeclaredConstructor().newInstance();
				String result = vas.process(tx.getMessage());
				if ("00".equals(StringUtil.getFromJson(result, "error"))) {
					tx.setMessage(result);
					tx.setError("0");
					db.createTx(tx, false);
					db.removeFromStore(tx.getId());
					accepted++;
				}
			} catch (Exception e) {
				logger.info("SAF forward of " + tx.getId() + " failed:" + e);
			}
		}
		return accepted;
	}
}
