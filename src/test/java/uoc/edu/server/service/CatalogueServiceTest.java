/*
 * Each subclass supplies a table name, the model key of its description, a fresh model and the
 * service's paged load, save and delete. The two tests then run once per subclass against the real
 * database. A model's id key is "id" plus the table name, so the table "producte" uses
 * "idproducte". The tests find their own rows by the "test " prefix, and ServiceTestSupport
 * deletes those rows after every test.
 */
package uoc.edu.server.service;

import static org.junit.Assert.assertEquals;

import com.extjs.gxt.ui.client.Style.SortDir;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The jobs of the catalogue screens (event types, producer types, products): the paged and sorted
 * grid, save as create or update, delete, and the paging rule.
 */
public abstract class CatalogueServiceTest<T extends BaseModelData> extends ServiceTestSupport {

	private final String table;
	private final String descriptionKey;

	protected CatalogueServiceTest(String table, String descriptionKey) {
		this.table = table;
		this.descriptionKey = descriptionKey;
	}

	protected abstract T model();
	protected abstract PagingLoadResult<T> getAll(PagingLoadConfig config) throws Exception;
	protected abstract void save(T model) throws Exception;
	protected abstract void delete(T model) throws Exception;

	/**
	 * The tests pass a null id to create a row and an existing id to update one. The model is
	 * returned so the caller can read its keys after the save.
	 */
	protected T save(Integer id, String descripcio) throws Exception {
		T model = model();
		model.set("id" + table, id);
		model.set(descriptionKey, descripcio);
		save(model);
		return model;
	}

	@Test
	public void createsLoadsSortedUpdatesAndDeletes() throws Exception {
		save(null, "test a");
		save(null, "test b");
		List<T> mine = new ArrayList<T>();
		// The load is sorted by description, descending, over a page of 50 and then cut down to
		// this test's rows, so "test b" must come before "test a"; rows from seeded data are
		// ignored.
		for (T model : getAll(page(0, 50, descriptionKey, SortDir.DESC)).getData()) {
			if (model.<String>get(descriptionKey).startsWith("test ")) {
				mine.add(model);
			}
		}
		assertEquals("test b", mine.get(0).get(descriptionKey));
		assertEquals("test a", mine.get(1).get(descriptionKey));

		// The update reuses the id of "test a", which is mine.get(1). The check then reads the
		// stored description straight from the table, not through the service.
		T updated = save(mine.get(1).<Integer>get("id" + table), "test c");
		assertEquals("test c", db.queryForObject("select descripcio from " + table + " where id" + table + " = ?",
				String.class, updated.<Integer>get("id" + table)));

		// After the delete, neither "test a" nor its new text "test c" may remain. "test b" stays
		// until the cleanup after the test.
		delete(updated);
		assertEquals(0, db.queryForObject("select count(*) from " + table + " where descripcio in ('test a', 'test c')",
				Integer.class).intValue());
	}

	@Test
	public void aSecondPageHoldsAtMostThePageSize() throws Exception {
		for (int i = 0; i < 5; i++) {
			save(null, "test " + i);
		}
		// At least five rows exist after the inserts, so offset 2 with limit 2 must give a full
		// page of two. The total length must equal the count of the whole table, not the size of
		// the page.
		PagingLoadResult<T> result = getAll(page(2, 2, null, SortDir.NONE));
		assertEquals(2, result.getData().size());
		assertEquals(2, result.getOffset());
		assertEquals(db.queryForObject("select count(*) from " + table, Integer.class).intValue(), result.getTotalLength());
	}
}
