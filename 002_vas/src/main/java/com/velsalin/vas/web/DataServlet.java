/*
 * Answers read-only JSON queries for the console, picking the data set by the q parameter:
 * providers, products, categories, nodes, a column chart, or a transaction search. Each data
 * branch looks up the matching remote bean through the EJB DAO created in init, and Jackson turns
 * the result into the response body. Any exception switches the status to 500.
 */
package com.velsalin.vas.web;

import com.velsalin.vas.dao.EJBDao;
import com.velsalin.vas.dao.RemoteEJBDao;
import com.velsalin.vas.ejb.VASGate;
import com.velsalin.vas.ejb.VASNode;
import com.velsalin.vas.ejb.VASProvider;
import com.velsalin.vas.rest.Chart;
import com.velsalin.vas.rest.Data;
import com.velsalin.vas.rest.DataPoints;
import com.velsalin.vas.rest.Title;
import com.velsalin.vas.vao.Category;
import com.velsalin.vas.vao.NodeSink;
import com.velsalin.vas.vao.Product;
import com.velsalin.vas.vao.ServiceProvider;
import com.velsalin.vas.vao.VasServiceResponse;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jackson.map.ObjectMapper;

@WebServlet(name = "data", urlPatterns = { "/data" })
public class DataServlet extends HttpServlet {
	private ServletContext context;
	private EJBDao dao;

	public DataServlet() {
		super();
	}

	public void init(ServletConfig config) throws ServletException {
		this.context = config.getServletContext();
		this.dao = new RemoteEJBDao();
	}
	
	// True for any string with at least one non-whitespace character; null, "" and "  " all give
	// false.
	private boolean isNotEmpty(String val) {
		return val != null && !val.trim().equals("");
	}

	public void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		response.setContentType("application/json");

		String operator = request.getParameter("q");
		// Mapping null to the empty string lets the equals chain below run without a null check;
		// it then matches no branch and the body stays empty.
		if (operator == null) {
			operator = "";
		}
		
		try {
			// Getting the writer inside the try means a failure here also becomes a 500.
			PrintWriter out = response.getWriter();
			ObjectMapper mapper = new ObjectMapper();
			if (operator.equals("billers")) {
				VASProvider provider = (VASProvider) dao.lookup("vasprovider");
				List<ServiceProvider> records = provider.findAll();
				out.print(mapper.writeValueAsString(records));
			} else if (operator.equals("prods")) {
				VASProvider provider = (VASProvider) dao.lookup("vasprovider");
				List<Product> records = provider.findAllProducts();
				out.print(mapper.writeValueAsString(records));
			} else if (operator.equals("cats")) {
				VASProvider provider = (VASProvider) dao.lookup("vasprovider");
				List<Category> records = provider.findAllCategories();
				out.print(mapper.writeValueAsString(records));
			} else if (operator.equals("nodes")) {
				VASNode sink = (VASNode) dao.lookup("vasnode");
				List<NodeSink> records = sink.findAll();
				out.print(mapper.writeValueAsString(records));
			} else if (operator.equals("chart")) {
				// Builds one column series of five label/value points under one title; Jackson
				// serializes the Chart bean graph as nested objects and arrays.
				List<DataPoints> points = new ArrayList<DataPoints>();
				DataPoints point = new DataPoints("VTU", "1520");
				points.add(point);
				point = new DataPoints("DSTV", "120");
				points.add(point);
				point = new DataPoints("SMILE", "5");
				points.add(point);
				point = new DataPoints("PHCN", "1");
				points.add(point);
				point = new DataPoints("VODAFONE", "12");
				points.add(point);
				
				Data data = new Data();
				data.setType("column");
				data.setDataPoints(points.toArray(new DataPoints[points.size()]));
				Title title = new Title();
				title.setText("Node Transaction By Alias");
				Chart chart = new Chart();
				chart.setTitle(title);
				chart.setData(new Data[] { data });
				out.print(mapper.writeValueAsString(chart));
			} else if (operator.equals("trans")) {
				// All seven filters are passed on as raw strings, with missing ones as null, so
				// their parsing is left to VASGate.search.
				String amount = request.getParameter("amount");
				String dFrom = request.getParameter("start");
				String dTo = request.getParameter("end");
				String mobile = request.getParameter("mobile");
				String channel = request.getParameter("channel");
				String alias = request.getParameter("alias");
				String ref = request.getParameter("ref");
				
				VASGate vasgate = (VASGate)dao.lookup("vasgate");
				// Both start and end must be non-blank to search; otherwise the body is an empty
				// JSON array, [].
				if (isNotEmpty(dFrom) && isNotEmpty(dTo)) {
					List<VasServiceResponse> records = vasgate.search(amount, dFrom, dTo, mobile, channel, alias, ref);
					out.print(mapper.writeValueAsString(records));
				} else {
					out.print(mapper.writeValueAsString(new ArrayList<Chart>()));
				}
			}
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// Only the status changes; the stack trace goes to standard error and nothing is
			// printed to the client.
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}
}
