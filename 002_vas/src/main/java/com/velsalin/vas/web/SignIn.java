/*
 * Handles console sign-in and page access in one endpoint, then includes the chosen page in the
 * response. Without i it tries a container login with usr and pwd and records the user in the
 * session. With i it serves that page's JSP only to a session that already holds a user.
 */
package com.velsalin.vas.web;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

@WebServlet(urlPatterns = "/console")
public class SignIn extends HttpServlet {
	
    public SignIn() {
        super();
    }

    @Override
    public void service(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {

    	// Creating the session up front gives both branches one to read or write.
    	HttpSession session = request.getSession(true);
        response.getWriter();
        response.setContentType("text/html");

        String page = request.getParameter("i");
        String userid = request.getParameter("usr");
        String password = request.getParameter("pwd");
        
        // the sign-in form, unless the user signs in, or is signed in and names a page of this folder
        String url = "index.html";
        try {
			if (page != null) {
				// \w+ admits only letters, digits and underscores, so a name like ../x or a/b
				// falls back to index.html.
				if (session.getAttribute("user") != null && page.matches("\\w+")) {
		            url = page + ".jsp";
				}
			} else {
				// checked against WildFly's application realm (wildfly/start.sh adds vas); throws on a mismatch
				request.login(userid, password);
	            session.setAttribute("user", userid);
	            System.out.println(userid + " just logged in");
	            url = "screen.jsp";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			RequestDispatcher dispatcher = request
					.getRequestDispatcher(response.encodeRedirectURL(url));
			dispatcher.include(request, response);
		}
    }
}
