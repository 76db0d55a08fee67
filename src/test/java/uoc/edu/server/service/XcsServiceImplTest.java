/*
 * Tests XcsServiceImpl: the paged load with its comarca and poblacio, the plain list, delete with
 * its producer links, and the dual list that links producers to an xcs. xcs() inserts an xcs with
 * a fixed address, phone and email in the lowest-numbered comarca and poblacio, and returns its
 * id. producer() makes a producer with its own "test pages" type and returns a model that holds
 * only the id.
 */
package uoc.edu.server.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.extjs.gxt.ui.client.Style.SortDir;
import com.extjs.gxt.ui.client.data.PagingLoadResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import uoc.edu.shared.model.Productor;
import uoc.edu.shared.model.XCS;

public class XcsServiceImplTest extends ServiceTestSupport {

	private XcsServiceImpl service;

	@Before
	public void setUp() throws Exception {
		service = init(new XcsServiceImpl());
	}

	private int xcs(String descripcio) {
		return id("insert into xcs(descripcio, adreca, telefon, email, idcomarca, idpoblacio) values (?, 'Carrer Nou 1', '972000000', "
				+ "'xcs@example.org', ?, ?) returning idxcs", descripcio, any("comarca"), any("poblacio"));
	}

	private Productor producer(String descripcio) {
		int tipus = id("insert into tipusproductor(descripcio) values ('test pages') returning idtipusproductor");
		Productor productor = new Productor();
		productor.setId(id("insert into productor(idtipusproductor, descripcio, idcomarca, idpoblacio) values (?, ?, ?, ?) "
				+ "returning idproductor", tipus, descripcio, any("comarca"), any("poblacio")));
		return productor;
	}

	@Test
	public void thePagedLoadCarriesComarcaAndPoblacioAndPagesHoldAtMostThePageSize() {
		for (int i = 0; i < 5; i++) {
			xcs("test xcs " + i);
		}
		// The page holds one row sorted ascending, and it must be "test a". That row sorts before
		// the "test xcs n" rows, and the test assumes no other xcs description sorts lower.
		int first = xcs("test a");
		XCS loaded = service.getAll(page(0, 1, "descripcio", SortDir.ASC)).getData().get(0);
		assertEquals(Integer.valueOf(first), loaded.getId());
		assertEquals("Carrer Nou 1", loaded.getAdreca());
		assertEquals("xcs@example.org", loaded.getEmail());
		assertEquals(db.queryForObject("select descripcio from comarca where idcomarca = ?", String.class, any("comarca")),
				loaded.getComarca().getDescripcio());
		assertEquals(Integer.valueOf(any("poblacio")), loaded.getPoblacio().getId());

		// Six rows were added, so offset 2 with limit 2 must still return a full page. The total
		// must equal the count of the whole table.
		PagingLoadResult<XCS> second = service.getAll(page(2, 2, null, SortDir.NONE));
		assertEquals(2, second.getData().size());
		assertEquals(db.queryForObject("select count(*) from xcs", Integer.class).intValue(), second.getTotalLength());
	}

	@Test
	public void thePlainListIsOrderedByDescription() {
		xcs("test d");
		xcs("test c");
		List<XCS> all = service.getAll();
		assertEquals(db.queryForObject("select count(*) from xcs", Integer.class).intValue(), all.size());
		assertOrderedBy("descripcio", all);
	}

	@Test
	public void deleteTakesTheXcsAndItsLinks() {
		XCS xcs = new XCS();
		xcs.setId(xcs("test e"));
		// The producer is linked to the xcs first, so the delete has a link row to remove.
		service.saveProductors(Collections.<Productor>emptyList(), Arrays.asList(producer("test horta")), xcs.getId());
		service.delete(xcs);
		// The two counts are added up, so one assertion proves that both the xcs row and its
		// xcs_productor links are gone.
		assertEquals(0, db.queryForObject("select (select count(*) from xcs where idxcs = ?) "
				+ "+ (select count(*) from xcs_productor where idxcs = ?)", Integer.class, xcs.getId(), xcs.getId()).intValue());
	}

	@Test
	public void savedProducersMoveToTheTargetSideAndBack() {
		Productor p1 = producer("test horta"), p2 = producer("test formatges");
		// With null as the owner, the target side is empty and the source side lists every
		// producer, including the two just made.
		assertTrue(service.getAllProductorsTarget(null).isEmpty());
		assertTrue(ids("idproductor", service.getAllProductorsSource(null)).containsAll(Arrays.asList(p1.getId(), p2.getId())));
		// The owner xcs is created in the argument list. The helper links p1 to it, leaves p2
		// unlinked, checks both sides, and then unlinks both.
		assertMovesToTheTargetSideAndBack("idproductor", p1, p2, xcs("test f"),
				service::saveProductors, service::getAllProductorsSource, service::getAllProductorsTarget);
	}
}
