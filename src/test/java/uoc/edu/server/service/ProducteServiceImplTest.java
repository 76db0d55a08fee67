/*
 * Runs the shared catalogue tests on products, with the table "producte" and the description under
 * the model key "productedesc". Each hook forwards to a ProducteServiceImpl that is made fresh
 * before every test.
 */
package uoc.edu.server.service;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;

import org.junit.Before;

import uoc.edu.shared.model.Producte;

public class ProducteServiceImplTest extends CatalogueServiceTest<Producte> {

	private ProducteServiceImpl service;

	public ProducteServiceImplTest() {
		super("producte", "productedesc");
	}

	@Before
	public void setUp() throws Exception {
		service = init(new ProducteServiceImpl());
	}

	protected Producte model() {
		return new Producte();
	}

	protected PagingLoadResult<Producte> getAll(PagingLoadConfig config) {
		return service.getAll(config);
	}

	protected void save(Producte model) {
		service.save(model);
	}

	protected void delete(Producte model) {
		service.delete(model);
	}
}
