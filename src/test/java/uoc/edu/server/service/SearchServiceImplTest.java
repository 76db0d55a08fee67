/*
 * Tests SearchServiceImpl.search on rows whose points and links are known, so each expected result
 * can be written as a line of text. setUp takes the two lowest comarca and poblacio ids, puts side
 * "a" on the first of each and side "b" on the second, and creates the types, xcs, producers and
 * events of both sides. search() builds a config that matches everything, lets a lambda narrow it,
 * and turns the results into a set of "kind description lon lat" strings. Using a set makes order
 * and duplicates irrelevant, and results not described "test " are dropped.
 */
package uoc.edu.server.service;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;

import uoc.edu.shared.model.Comarca;
import uoc.edu.shared.model.Esdeveniment;
import uoc.edu.shared.model.Poblacio;
import uoc.edu.shared.model.Producte;
import uoc.edu.shared.model.SearchConfig;
import uoc.edu.shared.model.SearchResult;
import uoc.edu.shared.model.TipusEsdeveniment;
import uoc.edu.shared.model.TipusProductor;
import uoc.edu.shared.model.XCS;

/**
 * Two of each kind, "a" and "b", in two comarques and poblacions; the producer "a" is linked to
 * the event "a", the XCS "a" and a product.
 */
public class SearchServiceImplTest extends ServiceTestSupport {

	/**
	 * Points are made in srid 3857, and the tests expect their numbers back unchanged: xcs at
	 * 1000+i, 2000+i, producers at 3000+i, 4000+i and events at 5000+i, 6000+i.
	 */
	private static final String POINT = "ST_SetSRID(ST_MakePoint(?, ?), 3857)";
	private SearchServiceImpl service;
	private int[] comarca = new int[2], poblacio = new int[2], tipusEsdeveniment = new int[2], tipusProductor = new int[2];
	private int[] xcs = new int[2], productor = new int[2], esdeveniment = new int[2];
	private int producte;

	@Before
	public void setUp() throws Exception {
		service = init(new SearchServiceImpl());
		// The ids are ordered and limited to two, so the two sides get distinct comarques and
		// poblacions that already exist. The seeded data must hold at least two of each.
		List<Integer> comarques = db.queryForList("select idcomarca from comarca order by idcomarca limit 2", Integer.class);
		List<Integer> poblacions = db.queryForList("select idpoblacio from poblacio order by idpoblacio limit 2", Integer.class);
		for (int i = 0; i < 2; i++) {
			String side = i == 0 ? "a" : "b";
			comarca[i] = comarques.get(i);
			poblacio[i] = poblacions.get(i);
			// Each side gets its own event and producer type, so narrowing by the type of side "b"
			// can drop only the "a" row of that kind.
			tipusEsdeveniment[i] = id("insert into tipusesdeveniment(descripcio) values (?) returning idtipusesdeveniment", "test fira " + side);
			tipusProductor[i] = id("insert into tipusproductor(descripcio) values (?) returning idtipusproductor", "test pages " + side);
			xcs[i] = id("insert into xcs(descripcio, idcomarca, idpoblacio, localitzacio) values (?, ?, ?, " + POINT + ") returning idxcs",
					"test xcs " + side, comarca[i], poblacio[i], 1000.0 + i, 2000.0 + i);
			productor[i] = id("insert into productor(idtipusproductor, descripcio, idcomarca, idpoblacio, localitzacio) values (?, ?, ?, ?, "
					+ POINT + ") returning idproductor", tipusProductor[i], "test productor " + side, comarca[i], poblacio[i], 3000.0 + i, 4000.0 + i);
			esdeveniment[i] = id("insert into esdeveniment(idtipusesdeveniment, descripcio, idcomarca, idpoblacio, localitzacio) values (?, ?, ?, ?, "
					+ POINT + ") returning idesdeveniment", tipusEsdeveniment[i], "test esdeveniment " + side, comarca[i], poblacio[i], 5000.0 + i, 6000.0 + i);
		}
		producte = id("insert into producte(descripcio) values ('test fruita') returning idproducte");
		// The link rows are inserted by column position, so the argument order must match the
		// column order of each table.
		db.update("insert into productor_producte values (?, ?)", productor[0], producte);
		db.update("insert into productor_esdeveniment values (?, ?)", productor[0], esdeveniment[0]);
		db.update("insert into xcs_productor values (?, ?)", xcs[0], productor[0]);
	}

	/** Every criterion at Totes (-1) or Tots (-2) but the ones that criteria set. */
	private Set<String> search(Consumer<SearchConfig> criteria) {
		SearchConfig config = new SearchConfig();
		config.setComarca(new Comarca());
		config.setPoblacio(new Poblacio());
		config.setProducte(new Producte());
		config.setEsdeveniment(new Esdeveniment());
		config.setTipusEsdeveniment(new TipusEsdeveniment());
		config.setTipusProductor(new TipusProductor());
		config.setXcs(new XCS());
		config.getComarca().setId(Comarca.TOTS);
		config.getPoblacio().setId(Poblacio.TOTS);
		config.getProducte().setId(-2);
		config.getEsdeveniment().setId(-2);
		config.getTipusEsdeveniment().setId(-2);
		config.getTipusProductor().setId(-2);
		config.getXcs().setId(-2);
		// The lambda runs after the defaults are set, so it overrides only the criteria it
		// touches.
		criteria.accept(config);
		Set<String> found = new HashSet<String>();
		for (SearchResult result : service.search(config)) {
			if (result.getDescripcio().startsWith("test ")) {
				// Coordinates are cast to int so the strings do not depend on how doubles print;
				// 1000.0 becomes 1000.
				found.add(result.getTipus() + " " + result.getDescripcio() + " " + (int) result.getLon() + " " + (int) result.getLat());
			}
		}
		return found;
	}

	private static Set<String> set(String... results) {
		return new HashSet<String>(Arrays.asList(results));
	}

	@Test
	public void everyCriterionAtTotsFindsEveryKindAtItsPoint() {
		// With nothing narrowed, each kind appears with its type number: 1 for xcs, 2 for
		// producers and 3 for events.
		assertEquals(set("1 test xcs a 1000 2000", "1 test xcs b 1001 2001", "2 test productor a 3000 4000",
				"2 test productor b 3001 4001", "3 test esdeveniment a 5000 6000", "3 test esdeveniment b 5001 6001"), search(c -> { }));
	}

	@Test
	public void aComarcaOrPoblacioNarrowsAllThreeKinds() {
		// The comarca of side a keeps only the three "a" rows, and the poblacio of side b keeps
		// only the "b" rows, so both criteria reach every kind.
		assertEquals(set("1 test xcs a 1000 2000", "2 test productor a 3000 4000", "3 test esdeveniment a 5000 6000"),
				search(c -> c.getComarca().setId(comarca[0])));
		assertEquals(set("1 test xcs b 1001 2001", "2 test productor b 3001 4001", "3 test esdeveniment b 5001 6001"),
				search(c -> c.getPoblacio().setId(poblacio[1])));
	}

	@Test
	public void aTypeNarrowsItsOwnKind() {
		// A type narrows only the kind it belongs to. Event type b drops event a but keeps both
		// xcs and both producers, and producer type b does the same for producers.
		assertEquals(set("1 test xcs a 1000 2000", "1 test xcs b 1001 2001", "2 test productor a 3000 4000",
				"2 test productor b 3001 4001", "3 test esdeveniment b 5001 6001"), search(c -> c.getTipusEsdeveniment().setId(tipusEsdeveniment[1])));
		assertEquals(set("1 test xcs a 1000 2000", "1 test xcs b 1001 2001", "2 test productor b 3001 4001",
				"3 test esdeveniment a 5000 6000", "3 test esdeveniment b 5001 6001"), search(c -> c.getTipusProductor().setId(tipusProductor[1])));
	}

	@Test
	public void aProductEventOrXcsNarrowsTheProducersToThoseLinked() {
		// Product, event and xcs criteria work through the link tables, and only producer a is
		// linked, so producer b drops out each time. The event also narrows the events to itself,
		// and the xcs narrows the xcs to itself. The product leaves events and xcs whole.
		assertEquals(set("1 test xcs a 1000 2000", "1 test xcs b 1001 2001", "2 test productor a 3000 4000",
				"3 test esdeveniment a 5000 6000", "3 test esdeveniment b 5001 6001"), search(c -> c.getProducte().setId(producte)));
		assertEquals(set("1 test xcs a 1000 2000", "1 test xcs b 1001 2001", "2 test productor a 3000 4000",
				"3 test esdeveniment a 5000 6000"), search(c -> c.getEsdeveniment().setId(esdeveniment[0])));
		assertEquals(set("1 test xcs a 1000 2000", "2 test productor a 3000 4000", "3 test esdeveniment a 5000 6000",
				"3 test esdeveniment b 5001 6001"), search(c -> c.getXcs().setId(xcs[0])));
	}

	@Test
	public void aCriterionThatMatchesNothingFindsNothing() {
		// No row has both the comarca of side a and the poblacio of side b, so the criteria are
		// combined with "and" and nothing is found.
		assertEquals(set(), search(c -> {
			c.getComarca().setId(comarca[0]);
			c.getPoblacio().setId(poblacio[1]);
		}));
	}
}
