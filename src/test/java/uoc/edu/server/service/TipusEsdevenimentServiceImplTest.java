/*
 * Runs the shared catalogue tests on event types, with the table "tipusesdeveniment" and the model
 * key "tipusesdevenimentdesc". It adds one test: deleting a type that an event still uses must
 * raise DataIntegrityViolationException.
 */
package uoc.edu.server.service;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;

import org.junit.Before;
import org.junit.Test;
import org.springframework.dao.DataIntegrityViolationException;

import uoc.edu.shared.model.TipusEsdeveniment;

public class TipusEsdevenimentServiceImplTest extends CatalogueServiceTest<TipusEsdeveniment> {

	private TipusEsdevenimentServiceImpl service;

	public TipusEsdevenimentServiceImplTest() {
		super("tipusesdeveniment", "tipusesdevenimentdesc");
	}

	@Before
	public void setUp() throws Exception {
		service = init(new TipusEsdevenimentServiceImpl());
	}

	protected TipusEsdeveniment model() {
		return new TipusEsdeveniment();
	}

	protected PagingLoadResult<TipusEsdeveniment> getAll(PagingLoadConfig config) {
		return service.getAll(config);
	}

	protected void save(TipusEsdeveniment model) {
		service.save(model);
	}

	protected void delete(TipusEsdeveniment model) {
		service.delete(model);
	}

	@Test(expected = DataIntegrityViolationException.class)
	public void aTypeThatAnEventUsesCannotBeDeleted() throws Exception {
		// The type is inserted directly and then saved through the service under its own id. That
		// save is an update, and it returns a model holding the id for the delete. The cleanup
		// removes "test event" before its type.
		TipusEsdeveniment used = save(id("insert into tipusesdeveniment(descripcio) values ('test used') returning idtipusesdeveniment"), "test used");
		db.update("insert into esdeveniment(idtipusesdeveniment, descripcio, idcomarca, idpoblacio) values (?, 'test event', ?, ?)",
				used.getId(), any("comarca"), any("poblacio"));
		service.delete(used);
	}
}
