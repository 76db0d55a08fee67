/*
 * Tests ProductorServiceImpl: the paged load with its joined type, comarca and poblacio, delete
 * with its link rows, and the two dual lists that link a producer to events and to products.
 * Before each test, setUp creates one producer, "test horta". event() and product() insert rows
 * and return models that hold only their ids, and the link saves and the delete need nothing more
 * here. Each helper call inserts its own type row, so one test can hold several "test pages" or
 * "test fira" types, and the cleanup removes all of them.
 */
package uoc.edu.server.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.extjs.gxt.ui.client.Style.SortDir;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

import uoc.edu.shared.model.Esdeveniment;
import uoc.edu.shared.model.Producte;
import uoc.edu.shared.model.Productor;

public class ProductorServiceImplTest extends ServiceTestSupport {

	private ProductorServiceImpl service;
	private int producer;

	@Before
	public void setUp() throws Exception {
		service = init(new ProductorServiceImpl());
		producer = producer("test horta");
	}

	private int producer(String descripcio) {
		int tipus = id("insert into tipusproductor(descripcio) values ('test pages') returning idtipusproductor");
		return id("insert into productor(idtipusproductor, descripcio, telefon, idcomarca, idpoblacio) values (?, ?, '972000000', ?, ?) "
				+ "returning idproductor", tipus, descripcio, any("comarca"), any("poblacio"));
	}

	private Esdeveniment event(String descripcio) {
		int tipus = id("insert into tipusesdeveniment(descripcio) values ('test fira') returning idtipusesdeveniment");
		Esdeveniment esdeveniment = new Esdeveniment();
		esdeveniment.setId(id("insert into esdeveniment(idtipusesdeveniment, descripcio, idcomarca, idpoblacio) values (?, ?, ?, ?) "
				+ "returning idesdeveniment", tipus, descripcio, any("comarca"), any("poblacio")));
		return esdeveniment;
	}

	private Producte product(String descripcio) {
		Producte producte = new Producte();
		producte.setId(id("insert into producte(descripcio) values (?) returning idproducte", descripcio));
		return producte;
	}

	@Test
	public void thePagedLoadCarriesTypeComarcaAndPoblacio() {
		// The new producer can fall anywhere in the description order, so the loop looks for it by
		// id and fails at the end if it never appears. It must lie within the first 50 by
		// description.
		for (Productor productor : service.getAll(page(0, 50, "descripcio", SortDir.ASC)).getData()) {
			if (productor.getId() == producer) {
				assertEquals("test horta", productor.getDescripcio());
				assertEquals("972000000", productor.getTelefon());
				assertEquals("test pages", productor.getTipusProductor().getDescripcio());
				// Comarca is checked by id and poblacio by description, so the loaded producer
				// must carry both the id and the joined description.
				assertEquals(Integer.valueOf(any("comarca")), productor.getComarca().getId());
				assertEquals(db.queryForObject("select descripcio from poblacio where idpoblacio = ?", String.class, any("poblacio")),
						productor.getPoblacio().getDescripcio());
				return;
			}
		}
		throw new AssertionError("the producer is missing");
	}

	@Test
	public void deleteTakesTheProducerAndItsLinks() {
		// An empty source side with one item on the target side links the producer to that event;
		// the next line does the same for a product. This gives the delete link rows to remove.
		service.saveEsdeveniments(Collections.<Esdeveniment>emptyList(), Arrays.asList(event("test fira 1")), producer);
		service.saveProductes(Collections.<Producte>emptyList(), Arrays.asList(product("test fruita")), producer);
		Productor productor = new Productor();
		productor.setId(producer);
		service.delete(productor);
		// The three counts are added up, so a single assertion proves that the producer row and
		// both link tables are empty for this id.
		assertEquals(0, db.queryForObject("select (select count(*) from productor where idproductor = ?) "
				+ "+ (select count(*) from productor_esdeveniment where idproductor = ?) "
				+ "+ (select count(*) from productor_producte where idproductor = ?)", Integer.class, producer, producer, producer).intValue());
	}

	@Test
	public void aNewProducerHasEveryEventAndProductOnTheSourceSide() {
		event("test fira 1");
		product("test fruita");
		// With null as the owner, the source side holds every row of the table and the target side
		// holds none. This is what a producer with no links yet sees.
		assertEquals(db.queryForObject("select count(*) from esdeveniment", Integer.class).intValue(), service.getAllEsdevenimentsSource(null).size());
		assertTrue(service.getAllEsdevenimentsTarget(null).isEmpty());
		assertEquals(db.queryForObject("select count(*) from producte", Integer.class).intValue(), service.getAllProductesSource(null).size());
		assertTrue(service.getAllProductesTarget(null).isEmpty());
	}

	@Test
	public void savedEventsMoveToTheTargetSideAndBack() {
		// The shared helper saves "test fira 1" as linked and "test fira 2" as not, twice, and
		// checks both sides. Then it unlinks both. The method references adapt the service calls
		// to LinkSave and Function.
		assertMovesToTheTargetSideAndBack("idesdeveniment", event("test fira 1"), event("test fira 2"), producer,
				service::saveEsdeveniments, service::getAllEsdevenimentsSource, service::getAllEsdevenimentsTarget);
	}

	@Test
	public void savedProductsMoveToTheTargetSideAndBack() {
		assertMovesToTheTargetSideAndBack("idproducte", product("test fruita"), product("test verdura"), producer,
				service::saveProductes, service::getAllProductesSource, service::getAllProductesTarget);
	}
}
