/*
 * Tests the paged load, the plain list and delete of EsdevenimentServiceImpl on real rows. Before
 * each test, setUp creates one event type, "test fira". event() inserts an event of that type with
 * fixed dates and address in the lowest-numbered comarca and poblacio, and returns its id. The
 * cleanup removes events before types, so the type of a test event is never still in use when it
 * is deleted.
 */
package uoc.edu.server.service;

import static org.junit.Assert.assertEquals;

import com.extjs.gxt.ui.client.Style.SortDir;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import uoc.edu.shared.model.Esdeveniment;

public class EsdevenimentServiceImplTest extends ServiceTestSupport {

	private EsdevenimentServiceImpl service;
	private int tipus;

	@Before
	public void setUp() throws Exception {
		service = init(new EsdevenimentServiceImpl());
		tipus = id("insert into tipusesdeveniment(descripcio) values ('test fira') returning idtipusesdeveniment");
	}

	private int event(String descripcio) {
		return id("insert into esdeveniment(idtipusesdeveniment, datainici, datafi, adreca, descripcio, idcomarca, idpoblacio) "
				+ "values (?, '2027-05-01', '2027-05-03', 'Plaça Major', ?, ?, ?) returning idesdeveniment",
				tipus, descripcio, any("comarca"), any("poblacio"));
	}

	@Test
	public void thePagedSortedLoadCarriesTypeDatesComarcaAndPoblacio() {
		// "test b" is inserted first, so a passing test shows that the sort, not the insertion
		// order, put "test a" first.
		event("test b");
		int a = event("test a");
		List<Esdeveniment> mine = new ArrayList<Esdeveniment>();
		for (Esdeveniment e : service.getAll(page(0, 50, "descripcio", SortDir.ASC)).getData()) {
			if (e.getDescripcio().startsWith("test ")) {
				mine.add(e);
			}
		}
		Esdeveniment first = mine.get(0);
		// The id check ties the first sorted row to the row that was inserted as "test a".
		assertEquals(Integer.valueOf(a), first.getId());
		assertEquals("test b", mine.get(1).getDescripcio());
		assertEquals("test fira", first.getTipusEsdeveniment().getDescripcio());
		assertEquals(Date.valueOf("2027-05-01"), first.getDataInici());
		assertEquals(Date.valueOf("2027-05-03"), first.getDataFi());
		assertEquals("Plaça Major", first.getAdreca());
		// Comarca and poblacio are compared by the descriptions stored for the same ids, so the
		// loaded event must carry their descriptions and not just their ids.
		assertEquals(db.queryForObject("select descripcio from comarca where idcomarca = ?", String.class, any("comarca")),
				first.getComarca().getDescripcio());
		assertEquals(db.queryForObject("select descripcio from poblacio where idpoblacio = ?", String.class, any("poblacio")),
				first.getPoblacio().getDescripcio());
	}

	@Test
	public void thePlainListIsOrderedByDescription() {
		event("test d");
		event("test c");
		List<Esdeveniment> all = service.getAll();
		// The plain list has no paging, so its size must equal the whole table. assertOrderedBy
		// compares each pair of neighbours with the database's own >, so the test follows the
		// database's collation.
		assertEquals(db.queryForObject("select count(*) from esdeveniment", Integer.class).intValue(), all.size());
		assertOrderedBy("descripcio", all);
	}

	@Test
	public void deleteRemovesTheEvent() {
		Esdeveniment esdeveniment = new Esdeveniment();
		// Only the id is set on the model, and that is enough for the delete to remove the row.
		esdeveniment.setId(event("test e"));
		service.delete(esdeveniment);
		assertEquals(0, db.queryForObject("select count(*) from esdeveniment where idesdeveniment = ?", Integer.class,
				esdeveniment.getId()).intValue());
	}
}
