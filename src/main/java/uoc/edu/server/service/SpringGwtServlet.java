/*
 * Base for the GWT RPC servlets here, giving each one Spring injection of its @Autowired fields.
 */
package uoc.edu.server.service;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import javax.servlet.ServletException;

import org.springframework.web.context.support.WebApplicationContextUtils;

public class SpringGwtServlet extends RemoteServiceServlet {

	private static final long serialVersionUID = -7057741686277747296L;

	@Override
	public void init() throws ServletException {
		super.init();
		// Throws IllegalStateException when no root Spring web context is registered, so startup
		// fails rather than leaving fields null.
		WebApplicationContextUtils.getRequiredWebApplicationContext(
				getServletContext())
				.getAutowireCapableBeanFactory().autowireBean(this);
	}
}
