package uoc.edu.server.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.extjs.gxt.ui.client.Style.SortDir;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import javax.servlet.ServletException;
import javax.sql.DataSource;

import org.junit.After;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * Sets the servlets up as the container does: the root application context of web.xml, then
 * SpringGwtServlet.init(). The tests run on the test database (db.url set by the build); the rows
 * they make are described "test ..." and go when each test ends.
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

	@After
	public void deleteTestRows() {
		for (String table : new String[] { "xcs", "productor", "esdeveniment", "producte", "tipusproductor", "tipusesdeveniment" }) {
			db.update("delete from " + table + " where descripcio like 'test %'");
		}
	}

	/** Runs an insert ... returning its generated id. */
	protected static int id(String sql, Object... args) {
		return db.queryForObject(sql, Integer.class, args);
	}

	protected static int any(String table) {
		return db.queryForObject("select min(id" + table + ") from " + table, Integer.class);
	}

	protected static PagingLoadConfig page(int offset, int limit, String sortField, SortDir sortDir) {
		PagingLoadConfig config = new BasePagingLoadConfig(offset, limit);
		config.setSortField(sortField);
		config.setSortDir(sortDir);
		return config;
	}

	/** Asserts that the models stand in the order of their descriptions, as the database sorts them. */
	protected static void assertOrderedBy(String descriptionKey, List<? extends BaseModelData> models) {
		for (int i = 1; i < models.size(); i++) {
			assertFalse(db.queryForObject("select ? > ?", Boolean.class, models.get(i - 1).get(descriptionKey), models.get(i).get(descriptionKey)));
		}
	}

	/** A dual list's save: the models left on the source side, those on the target side, the owner's id. */
	protected interface LinkSave<T> {
		void save(List<T> notSelected, List<T> selected, Integer owner);
	}

	/**
	 * Saves a on the target side and b on the source side, twice (the second save changes nothing),
	 * then both back on the source side, and checks the owner's two lists after each.
	 */
	protected static <T extends BaseModelData> void assertMovesToTheTargetSideAndBack(String idKey, T a, T b, Integer owner,
			LinkSave<T> save, Function<Integer, List<T>> source, Function<Integer, List<T>> target) {
		save.save(Arrays.asList(b), Arrays.asList(a), owner);
		save.save(Arrays.asList(b), Arrays.asList(a), owner);
		assertEquals(Arrays.asList(a.<Object>get(idKey)), ids(idKey, target.apply(owner)));
		List<Object> sourceIds = ids(idKey, source.apply(owner));
		assertTrue(sourceIds.contains(b.<Object>get(idKey)));
		assertFalse(sourceIds.contains(a.<Object>get(idKey)));

		save.save(Arrays.asList(a, b), Collections.<T>emptyList(), owner);
		assertTrue(target.apply(owner).isEmpty());
		assertTrue(ids(idKey, source.apply(owner)).containsAll(Arrays.asList(a.<Object>get(idKey), b.<Object>get(idKey))));
	}

	protected static List<Object> ids(String idKey, List<? extends BaseModelData> models) {
		List<Object> ids = new ArrayList<Object>();
		for (BaseModelData model : models) {
			ids.add(model.<Object>get(idKey));
		}
		return ids;
	}
}
