/*
 * Runs the shared catalogue tests on producer types, with the table "tipusproductor" and the model
 * key "tipusproductordesc". It adds one test: deleting a type that a producer still uses must
 * raise DataIntegrityViolationException.
 */
package uoc.edu.server.service;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;

import org.junit.Before;
import org.junit.Test;
import org.springframework.dao.DataIntegrityViolationException;

import uoc.edu.shared.model.TipusProductor;

public class TipusProductorServiceImplTest extends CatalogueServiceTest<TipusProductor> {

	private TipusProductorServiceImpl service;

	public TipusProductorServiceImplTest() {
		super("tipusproductor", "tipusproductordesc");
	}

	@Before
	public void setUp() throws Exception {
		service = init(new TipusProductorServiceImpl());
	}

	protected TipusProductor model() {
		return new TipusProductor();
	}

	protected PagingLoadResult<TipusProductor> getAll(PagingLoadConfig config) {
		return service.getAll(config);
	}

	protected void save(TipusProductor model) {
		service.save(model);
	}

	protected void delete(TipusProductor model) {
		service.delete(model);
	}

	@Test(expected = DataIntegrityViolationException.class)
	public void aTypeThatAProducerUsesCannotBeDeleted() throws Exception {
		// "test producer" refers to the type, so the delete must fail with the database's
		// integrity error. The cleanup removes producers before types, so both rows still go after
		// the test.
		TipusProductor used = save(id("insert into tipusproductor(descripcio) values ('test used') returning idtipusproductor"), "test used");
		db.update("insert into productor(idtipusproductor, descripcio, idcomarca, idpoblacio) values (?, 'test producer', ?, ?)",
				used.getId(), any("comarca"), any("poblacio"));
		service.delete(used);
	}
}
