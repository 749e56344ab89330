/*
 * Reads xchange.config into Properties and, for q=load, returns them as a JSON object. The file is
 * looked up first under cfg in the working directory, then under cfg in the directory named by
 * VASGATE_HOME.
 */
package com.velsalin.vas.web;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jackson.map.ObjectMapper;

@WebServlet(name = "config", urlPatterns = { "/config" })
public class ConfigServlet extends HttpServlet {
	private ServletContext context;

	public ConfigServlet() {
		super();
	}

	public void init(ServletConfig config) throws ServletException {
		this.context = config.getServletContext();
	}
	
	private Properties load() throws IOException {
		Properties pro = new Properties();
		FileInputStream fs = null;
		try {
			// A relative path resolves against the server process's working directory, not the web
			// application's folder.
			File f = new File("cfg" + File.separator + "xchange.config");
			fs = new FileInputStream(f);
		} catch (Exception e) {
			fs = null;
		}

		try {
			// If VASGATE_HOME is unset, getenv gives null and the path becomes
			// null/cfg/xchange.config, which normally fails to open.
			if (fs == null) {
				fs = new FileInputStream(System.getenv("VASGATE_HOME")
						+ File.separator + "cfg" + File.separator + "xchange.config");
			}
			pro.load(fs);
		} finally {
			// a file that can't be read fails the request (service answers failed)
			if (fs != null) fs.close();
		}
		
		return pro;
	}

	public void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		response.setContentType("text/html");

		String operator = request.getParameter("q");

		PrintWriter out = response.getWriter();
		try {
			Properties props = load();
			// Any q other than load, including none, takes this branch; only load, ignoring
			// surrounding spaces, returns the JSON.
			if (operator == null || !(operator.trim().equals("load"))) {
				FileOutputStream fos = new FileOutputStream("First.properties");
				props.setProperty("country", "america");
				props.store(fos, null);
				fos.close();
				out.print("success");
				out.flush();	
			} else {
				// Properties is a Map, so Jackson writes it as one JSON object of string keys and
				// values.
				response.setContentType("application/json");
				ObjectMapper mapper = new ObjectMapper();
				out.print(mapper.writeValueAsString(props));
			}
		} catch (Exception e) {
			e.printStackTrace();
			out.print("failed");
		}
	}
}
