/*
 * Checks that PoblacioServiceImpl.getAll returns every poblacio, in database text order of
 * "poblaciodesc", and that Girona has postal code 17001. The loop returns once it finds Girona and
 * fails if Girona never appears.
 */
package uoc.edu.server.service;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import uoc.edu.shared.model.Poblacio;

public class PoblacioServiceImplTest extends ServiceTestSupport {

	@Test
	public void getAllIsOrderedByDescriptionAndCarriesThePostalCode() throws Exception {
		List<Poblacio> poblacions = init(new PoblacioServiceImpl()).getAll();
		assertEquals(db.queryForObject("select count(*) from poblacio", Integer.class).intValue(), poblacions.size());
		assertOrderedBy("poblaciodesc", poblacions);
		for (Poblacio poblacio : poblacions) {
			if ("Girona".equals(poblacio.getDescripcio())) {
				assertEquals(Integer.valueOf(17001), poblacio.getCodiPostal());
				return;
			}
		}
		throw new AssertionError("Girona is missing");
	}
}
