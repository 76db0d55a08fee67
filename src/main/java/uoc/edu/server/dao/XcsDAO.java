package uoc.edu.server.dao;

import com.extjs.gxt.ui.client.data.BasePagingLoadResult;
import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import org.postgis.PGgeometry;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

import uoc.edu.shared.model.Comarca;
import uoc.edu.shared.model.Poblacio;
import uoc.edu.shared.model.SearchConfig;
import uoc.edu.shared.model.SearchResult;
import uoc.edu.shared.model.XCS;

/**
 * Access to xcs points of sale: a full list, grid pages joined with comarca and poblacio,
 * deletion, and map markers built from their geometry.
 */
@Repository
public class XcsDAO {
	
	private JdbcTemplate template;

	@Autowired
    public void setDataSource(DataSource dataSource) {
        this.template = new JdbcTemplate(dataSource);
    }
	
	/**
	 * Retorna tots els xcs disponibles
	 */
	public List<XCS> getAll() throws DataAccessException {

		// Sorted by the alias xcsdesc, which the row mapper also reads.
		String sql = "select idxcs, descripcio xcsdesc from xcs order by xcsdesc asc";

		List<XCS> result = this.template.query(sql, new RowMapper<XCS>() {
			public XCS mapRow(ResultSet rs, int rowNum) throws SQLException {
				XCS xcs = new XCS();
				xcs.setId(rs.getInt("idxcs"));
				xcs.setDescripcio(rs.getString("xcsdesc"));
				return xcs;
			}
		});

		return result;
	}
	
	/*
	 * Retorna una llista paginada amb la totalitat de xcs disponibles
	 * 
	 * @param PagingLoadConfig
	 * @return PagingLoadResult<XCS>
	 * @throws DataAccessException
	 */
	public PagingLoadResult<XCS> getAll(PagingLoadConfig config) throws DataAccessException {
		
		// busquem el total de registres existents a la taula xcs
		String countSql = "select count(*) from xcs";
		// The count is taken on xcs alone and is separate from the joined page query below.
		int count = this.template.queryForInt(countSql);
		
		// sentencia sql amb la que obtenim el conjunt de XCS segons 
		// l'ordre i la limitacio imposades per l'objecte PagingLoadConfig
		String sortField = config.getSortInfo().getSortField();
		// The direction is always an enum constant name.
		String sortDirection = config.getSortInfo().getSortDir().name();

		int start = config.getOffset();
		int limit = count;
		
		// A page size of zero or less keeps the limit at the total count.
		if (config.getLimit() > 0) {
			limit = Math.min(config.getLimit(), limit);
		}
					
		// These aliases are what the row mapper reads and what a grid sort field can name, such as
		// comarcadesc or poblaciodesc.
		String sql = "select " +
									"x.idxcs idxcs, " +
									"x.adreca adreca, " +
									"x.descripcio descripcio, " +
									"x.telefon telefon, " +
									"x.email email, " + 
									"c.idcomarca idcomarca, " + 
									"c.descripcio comarcadesc, " +
									"pob.idpoblacio idpoblacio, " + 
									"pob.descripcio poblaciodesc " + 
							 "from xcs x inner join comarca c on x.idcomarca = c.idcomarca inner join poblacio pob on x.idpoblacio = pob.idpoblacio";

		// el camp d'ordenacio s'afegeix directament a la sentencia, nomes s'accepta un identificador simple
		if (sortField != null && sortField.matches("\\w+")) {
			// Only a plain word such as one of the aliases above is appended. Otherwise the page
			// is unordered.
			sql += " order by " + sortField + " " + sortDirection;
		}

		sql += " limit " + limit + " offset " + start;

		List<XCS> result = this.template.query(sql, new RowMapper<XCS>() {
			public XCS mapRow(ResultSet rs, int rowNum) throws SQLException {
				XCS xcs = new XCS();
				xcs.setId(rs.getInt("idxcs"));
				xcs.setAdreca(rs.getString("adreca"));
				xcs.setDescripcio(rs.getString("descripcio"));
				xcs.setTelefon(rs.getString("telefon"));
				xcs.setEmail(rs.getString("email"));
				Comarca com = new Comarca();
				com.setId(rs.getInt("idcomarca"));
				com.setDescripcio(rs.getString("comarcadesc"));
				xcs.setComarca(com);
				Poblacio pob = new Poblacio();
				pob.setId(rs.getInt("idpoblacio"));
				pob.setDescripcio(rs.getString("poblaciodesc"));
				xcs.setPoblacio(pob);
				return xcs;
			}
		});
		
		// The table total is returned so the grid can page through all rows.
		return new BasePagingLoadResult<XCS>(result, start, count);
	}

	/**
	 * Removes one xcs by id. A null argument does nothing.
	 */
	public void delete(XCS xcs) throws DataAccessException {
		if (xcs != null) {
			String sql = "delete from xcs where idxcs = ?";
			this.template.update(sql, new Object[] {xcs.getId()});
		}
	}	
	
	/**
	 * Obtenir tots els punts de venda que compleixen el criteri de cerca
	 * 
	 * @param searchConfig	criteri de cerca
	 * @return llista de resultats
	 */
	public List<SearchResult> getAllMarkers(SearchConfig searchConfig) throws DataAccessException {

		List<SearchResult> result = null;
		
		// sentencia que retorna tots els punts de venda
		String sql = "select localitzacio, descripcio from xcs";
		
		// filtre per xcs
		if (searchConfig.getXcs().getId() != XCS.TOTS) {
			// An xcs id of -2 skips this filter. Each filter looks for an existing where, so the
			// first condition opens the clause and later ones join it with and.
			if (sql.contains("where"))
				sql += " and idxcs = " + searchConfig.getXcs().getId();
			else
				sql += " where idxcs = " + searchConfig.getXcs().getId();
		}
		
		// filtre per comarca
		if (searchConfig.getComarca().getId() != Comarca.TOTS) {
			// A comarca id of -1 leaves the comarca unfiltered.
			if (sql.contains("where"))
				sql += " and idcomarca = " + searchConfig.getComarca().getId();
			else
				sql += " where idcomarca = " + searchConfig.getComarca().getId();
		}
		
		// filtre per poblacio
		if (searchConfig.getPoblacio().getId() != Poblacio.TOTS) {
			// A poblacio id of -1 leaves the poblacio unfiltered. Because active filters combine
			// with and, a row must match every one of them.
			if (sql.contains("where"))
				sql += " and idpoblacio = " + searchConfig.getPoblacio().getId();
			else
				sql += " where idpoblacio = " + searchConfig.getPoblacio().getId();
		}
		
		result = this.template.query(sql, new RowMapper<SearchResult>() {
			
			// creem un objecte de tipus SearchResult amb les dades obtingudes de la 
			// base de dades
			public SearchResult mapRow(ResultSet rs, int rowNum) throws SQLException {   
				// localitzacio is read as a PostGIS geometry, and its first point supplies the
				// coordinates.
				PGgeometry geometry = (PGgeometry) rs.getObject("localitzacio");
				String descripcio = rs.getString("descripcio");
				SearchResult result = new SearchResult();
				
				// Every marker produced by this query gets tipus 1.
				result.setTipus(1);
				result.setDescripcio(descripcio);
				// The point's X is stored as longitude and its Y as latitude.
				result.setLon(geometry.getGeometry().getFirstPoint().getX());
				result.setLat(geometry.getGeometry().getFirstPoint().getY());	
				
				return result;
			}
		});				
		
		return result;
	}	
}
