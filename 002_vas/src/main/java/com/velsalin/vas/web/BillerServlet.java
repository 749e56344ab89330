/*
 * Creates or updates a service provider from request parameters and reports the outcome as the
 * plain word success or failed. A blank or missing id means a new provider. Otherwise the stored
 * provider is fetched by that id and overwritten with name, alias and enabled. Either way it is
 * then saved through the remote provider bean.
 */
package com.velsalin.vas.web;

import com.velsalin.vas.dao.EJBDao;
import com.velsalin.vas.dao.RemoteEJBDao;
import com.velsalin.vas.ejb.VASProvider;
import com.velsalin.vas.vao.ServiceProvider;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(name = "billers", urlPatterns = { "/billers" })
public class BillerServlet extends HttpServlet {
	private ServletContext context;
	private EJBDao dao;

	public BillerServlet() {
		super();
	}

	public void init(ServletConfig config) throws ServletException {
		this.context = config.getServletContext();
		this.dao = new RemoteEJBDao();
	}

	public void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		response.setContentType("text/html");

		String id = request.getParameter("id");
		String name = request.getParameter("name");
		String alias = request.getParameter("alias");
		String enabled = request.getParameter("enabled");

		PrintWriter out = response.getWriter();
		try {
			VASProvider provider = (VASProvider) dao.lookup("vasprovider");
			ServiceProvider sp = null;
			// Whitespace-only ids count as missing; a non-numeric id makes new Long throw, which
			// lands in the catch and answers failed.
			if (id == null || id.trim().equals("")) {
				sp = new ServiceProvider();	
				sp.setName(name);
				sp.setAlias(alias);
				sp.setEnable(enabled);
			} else {
				sp = provider.findByPrimaryKey(new Long(id));
				sp.setName(name);
				sp.setAlias(alias);
				sp.setEnable(enabled);			
			}
				
			provider.save(sp);
			// Printed only after save returns; both outcomes keep the default 200 status, so
			// callers tell them apart by the body.
			out.print("success");
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			out.print("failed");
		}
	}
}
