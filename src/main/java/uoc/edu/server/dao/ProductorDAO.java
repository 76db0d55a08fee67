/*
 * Reads producers for two client views. getAll pages through every productor joined with its type,
 * comarca and poblacio, and getAllMarkers builds a filtered query that turns each matching
 * producer's location into a map marker; delete removes one row by id. All three methods run
 * through one JdbcTemplate that is created when Spring injects the DataSource, so none of them
 * works before that injection. The paging method counts rows first and uses that count both to cap
 * the limit and as the reported total.
 */
package uoc.edu.server.dao;

import com.extjs.gxt.ui.client.data.BasePagingLoadResult;
import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.postgis.PGgeometry;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

import uoc.edu.shared.model.Comarca;
import uoc.edu.shared.model.Esdeveniment;
import uoc.edu.shared.model.Poblacio;
import uoc.edu.shared.model.Producte;
import uoc.edu.shared.model.Productor;
import uoc.edu.shared.model.SearchConfig;
import uoc.edu.shared.model.SearchResult;
import uoc.edu.shared.model.TipusProductor;
import uoc.edu.shared.model.XCS;

/**
 * DAO to manage {@link Productor}s
 *
 */
@Repository
public class ProductorDAO {

	private JdbcTemplate template;

	@Autowired
	public void setDataSource(DataSource dataSource) {
		// Replaces the template each time Spring injects a DataSource; every query below goes
		// through this field.
		template = new JdbcTemplate(dataSource);
	}

	/**
	 * Returns paginated results for all the {@link Productor}s on the database. It will return all
	 * the info about the {@link Productor}s, including all the fields the {@link Productor} class has. 
	 * @param config for sorting and pagination
	 * @return a list with all the {@link Productor}s on the database, paginated and sorted
	 * @throws DataAccessException
	 */
	public PagingLoadResult<Productor> getAll(PagingLoadConfig config) throws DataAccessException {
		String countSql = "select count(*) from productor";
		// Total row count, reported back unchanged as the result's total length whatever page is
		// returned.
		int count = template.queryForInt(countSql);

		// Expects the config to carry sort info with a direction set; the direction's enum name
		// goes straight into the SQL.
		String sortField = config.getSortInfo().getSortField();
		String sortDirection = config.getSortInfo().getSortDir().name();
		int start = config.getOffset();
		// A requested limit of zero or less means no paging, so the page size becomes the whole
		// table. Example: with 120 rows, limit 50 and offset 100, the query ends in limit 50
		// offset 100 and returns the last 20 rows.
		int limit = count;
		if (config.getLimit() > 0) {
			limit = Math.min(config.getLimit(), limit);
		}
		// Inner joins list only producers that have a matching type, comarca and poblacio row;
		// these aliases are the names the mapper reads and the names a sort field can use.
		String sql = "select p.idproductor idproductor, t.idtipusproductor idtipusproductor, "
						+ "t.descripcio tipusproductordesc, p.adreca adreca, p.descripcio descripcio, "
						+ "p.telefon telefon, p.email email, c.idcomarca idcomarca, "
						+ "c.descripcio comarcadesc, pob.idpoblacio idpoblacio, pob.descripcio poblaciodesc "
						+ "from productor p "
						+ "inner join tipusproductor t on p.idtipusproductor = t.idtipusproductor "
						+ "inner join comarca c on p.idcomarca = c.idcomarca "
						+ "inner join poblacio pob on p.idpoblacio = pob.idpoblacio";
		// only plain column names are accepted as sort field
		if (sortField != null && sortField.matches("[\\w.]+")) {
			// The pattern admits only letters, digits, underscore and dot, such as poblaciodesc or
			// p.telefon; any other field is ignored and rows come back unsorted.
			sql += " order by " + sortField + " " + sortDirection;
		}
		sql += " limit " + limit + " offset " + start;
		List<Productor> result = template.query(sql, new RowMapper<Productor>() {

			@Override
			public Productor mapRow(ResultSet rs, int rowNum) throws SQLException {
				Productor productor = new Productor();
				productor.setId(rs.getInt("idproductor"));
				TipusProductor tp = new TipusProductor();
				tp.setId(rs.getInt("idtipusproductor"));
				tp.setDescripcio(rs.getString("tipusproductordesc"));
				productor.setTipusProductor(tp);
				productor.setAdreca(rs.getString("adreca"));
				productor.setDescripcio(rs.getString("descripcio"));
				productor.setTelefon(rs.getString("telefon"));
				productor.setEmail(rs.getString("email"));
				Comarca com = new Comarca();
				com.setId(rs.getInt("idcomarca"));
				com.setDescripcio(rs.getString("comarcadesc"));
				productor.setComarca(com);
				Poblacio pob = new Poblacio();
				pob.setId(rs.getInt("idpoblacio"));
				pob.setDescripcio(rs.getString("poblaciodesc"));
				productor.setPoblacio(pob);
				return productor;
			}
		});
		return new BasePagingLoadResult<Productor>(result, start, count);
	}

	/**
	 * Deletes a {@link Productor} from the database
	 * @param productor to delete
	 */
	public void delete(Productor productor) throws DataAccessException {
		// A null productor is ignored; otherwise the row with that id is deleted.
		if (productor != null) {
			String sql = "delete from productor where idproductor = ?";
			template.update(sql, productor.getId());
		}
	}

	/**
	 * Gets all the markers to show on the map based on the search parameters.
	 * @return a list with {@link SearchResult}s with all the markers to show on the map
	 * @throws DataAccessException
	 */
	public List<SearchResult> getAllMarkers(SearchConfig searchConfig) throws DataAccessException {
		List<SearchResult> result = null;
		// When the type id equals TipusProductor.CAP, no query runs and an empty list is returned.
		if (searchConfig.getTipusProductor().getId() != TipusProductor.CAP) {
			// Left joins let a producer match even with no event, product or XCS link; these joins
			// are always present, even when their filters are not.
			String sql = "select p.localitzacio, p.descripcio from productor p "
							+ "left join productor_esdeveniment pe on p.idproductor = pe.idproductor "
							+ "left join esdeveniment e on pe.idesdeveniment = e.idesdeveniment "
							+ "left join productor_producte pp on p.idproductor = pp.idproductor "
							+ "left join xcs_productor xp on p.idproductor = xp.idproductor";
			// Each filter is added only when its id differs from that model's TOTS value. The
			// first one added opens with where and later ones with and, because the base query
			// contains no where.
			if (searchConfig.getComarca().getId() != Comarca.TOTS) {
				if (sql.contains("where")) {
					sql += " and p.idcomarca = " + searchConfig.getComarca().getId();
				} else {
					sql += " where p.idcomarca = " + searchConfig.getComarca().getId();
				}
			}
			if (searchConfig.getPoblacio().getId() != Poblacio.TOTS) {
				if (sql.contains("where")) {
					sql += " and p.idpoblacio = " + searchConfig.getPoblacio().getId();
				} else {
					sql += " where p.idpoblacio = " + searchConfig.getPoblacio().getId();
				}
			}
			if (searchConfig.getTipusProductor().getId() != TipusProductor.TOTS) {
				if (sql.contains("where")) {
					sql += " and p.idtipusproductor = " + searchConfig.getTipusProductor().getId();
				} else {
					sql += " where p.idtipusproductor = " + searchConfig.getTipusProductor().getId();
				}
			}
			// Filtering on a left-joined table in the where clause keeps only producers that have
			// a link row with that id.
			if (searchConfig.getEsdeveniment().getId() != Esdeveniment.TOTS) {
				if (sql.contains("where")) {
					sql += " and e.idesdeveniment = " + searchConfig.getEsdeveniment().getId();
				} else {
					sql += " where e.idesdeveniment = " + searchConfig.getEsdeveniment().getId();
				}
			}
			if (searchConfig.getProducte().getId() != Producte.TOTS) {
				if (sql.contains("where")) {
					sql += " and pp.idproducte = " + searchConfig.getProducte().getId();
				} else {
					sql += " where pp.idproducte = " + searchConfig.getProducte().getId();
				}
			}
			if (searchConfig.getXcs().getId() != XCS.TOTS) {
				if (sql.contains("where")) {
					sql += " and xp.idxcs = " + searchConfig.getXcs().getId();
				} else {
					sql += " where xp.idxcs = " + searchConfig.getXcs().getId();
				}
			}

			result = template.query(sql, new RowMapper<SearchResult>() {

				public SearchResult mapRow(ResultSet resultSet, int rowNumber) throws SQLException {
					// Expects a non-null PostGIS geometry in localitzacio; its first point gives X
					// as longitude and Y as latitude.
					PGgeometry geometry = (PGgeometry) resultSet.getObject("localitzacio");
			        String descripcio = resultSet.getString("descripcio");
			        
			        SearchResult result = new SearchResult();
			        // Producer markers carry type 2, while EsdevenimentDAO tags its markers with
			        // 3.
			        result.setTipus(2);
			        result.setDescripcio(descripcio);
			        result.setLon(geometry.getGeometry().getFirstPoint().getX());
			        result.setLat(geometry.getGeometry().getFirstPoint().getY());
					return result;
				}
			});
		} else {
			result = new ArrayList<SearchResult>();
		}
		return result;
	}
}
