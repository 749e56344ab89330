/*
 * Ends the caller's session, if there is one, and always redirects to index.html, even when
 * invalidating fails.
 */
package com.velsalin.vas.web;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

@WebServlet(urlPatterns = "/signout")
public class SignOut extends HttpServlet {
	
    public SignOut() {
        super();
    }

    @Override
    public void service(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {

    	// Passing false keeps a visitor without a session from having one created just to be
    	// discarded.
    	HttpSession session = request.getSession(false);
        response.getWriter();
        response.setContentType("text/html");

        try {
			if (session != null) {
				session.invalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Placed in finally so the browser leaves the console on every path.
			response.sendRedirect("index.html");
		}
    }
}
