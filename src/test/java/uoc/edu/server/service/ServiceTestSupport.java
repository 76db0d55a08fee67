package uoc.edu.server.service;

import javax.servlet.ServletException;
import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * Sets the servlets up as the container does: the root application context of web.xml, then
 * SpringGwtServlet.init(). The tests run on the test database (db.url set by the build).
 */
public abstract class ServiceTestSupport {

	private static MockServletContext servletContext;
	protected static JdbcTemplate db;

	protected static <S extends SpringGwtServlet> S init(S servlet) throws ServletException {
		if (servletContext == null) {
			servletContext = new MockServletContext();
			XmlWebApplicationContext context = new XmlWebApplicationContext();
			context.setConfigLocation("classpath:applicationContext.xml");
			context.setServletContext(servletContext);
			context.refresh();
			servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
			db = new JdbcTemplate(context.getBean(DataSource.class));
		}
		servlet.init(new MockServletConfig(servletContext));
		return servlet;
	}
}
