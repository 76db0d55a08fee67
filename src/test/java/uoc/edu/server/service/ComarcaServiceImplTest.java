/*
 * Checks that ComarcaServiceImpl.getAll returns every row of comarca, each with the description
 * its id has in the table, and that "Gironès" is among them. It reads seeded data and adds no
 * rows.
 */
package uoc.edu.server.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import uoc.edu.shared.model.Comarca;

public class ComarcaServiceImplTest extends ServiceTestSupport {

	@Test
	public void getAllReturnsEveryComarca() throws Exception {
		List<Comarca> comarques = init(new ComarcaServiceImpl()).getAll();
		List<String> descripcions = new ArrayList<String>();
		for (Comarca comarca : comarques) {
			descripcions.add(comarca.getDescripcio());
			assertEquals(comarca.getDescripcio(), db.queryForObject(
					"select descripcio from comarca where idcomarca = ?", String.class, comarca.getId()));
		}
		assertEquals(db.queryForObject("select count(*) from comarca", Integer.class).intValue(), comarques.size());
		assertTrue(descripcions.contains("Gironès"));
	}
}
