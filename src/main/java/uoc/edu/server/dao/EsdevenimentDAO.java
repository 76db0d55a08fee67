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
import uoc.edu.shared.model.SearchConfig;
import uoc.edu.shared.model.SearchResult;
import uoc.edu.shared.model.TipusEsdeveniment;

/**
 * DAO to manage {@link Esdeveniment}s
 *
 */
@Repository
public class EsdevenimentDAO {

	private JdbcTemplate template;

	@Autowired
	public void setDataSource(DataSource dataSource) {
		template = new JdbcTemplate(dataSource);
	}
	
	/**
	 * Returns all the {@link Esdeveniment}s from the database, with just the Id and the description fields
	 * @return a list with all {@link Esdeveniment}s from the database
	 */
	public List<Esdeveniment> getAll() throws DataAccessException {
		// The description is aliased as esdevenimentdesc, and both the order by and the row mapper
		// use that alias. Renaming it means changing both.
		String sql = "select idesdeveniment, descripcio esdevenimentdesc "
				+ "from esdeveniment "
				+ "order by esdevenimentdesc asc";
		List<Esdeveniment> result = template.query(sql, new RowMapper<Esdeveniment>() {

			@Override
			public Esdeveniment mapRow(ResultSet rs, int rowNum) throws SQLException {
				Esdeveniment esdeveniment = new Esdeveniment();
				esdeveniment.setId(rs.getInt("idesdeveniment"));
				esdeveniment.setDescripcio(rs.getString("esdevenimentdesc"));
				return esdeveniment;
			}
		});
		
		return result;
	}
	
	/**
	 * Returns paginated results for all the {@link Esdeveniment}s on the database. It will return all
	 * the info about the {@link Esdeveniment}s, including all the fields the {@link Esdeveniment} class has. 
	 * @param config for sorting and pagination
	 * @return a list with all the {@link Esdeveniment}s on the database, paginated and sorted
	 * @throws DataAccessException
	 */
	public PagingLoadResult<Esdeveniment> getAll(PagingLoadConfig config) throws DataAccessException {
		String countSql = "select count(*) from esdeveniment";
		// This total is counted over the whole esdeveniment table, without the joins used below.
		// It is the total reported to the pager.
		int count = template.queryForInt(countSql);
		
		String sortField = config.getSortInfo().getSortField(); 
		String sortDirection = config.getSortInfo().getSortDir().name();
		int start = config.getOffset();
		// A config limit of zero or less fetches all rows. Otherwise the smaller value wins, e.g.
		// a count of 35 and a limit of 50 give a limit of 35.
		int limit = count;
		if(config.getLimit() > 0) {
			limit = Math.min(config.getLimit(), limit);
		}
		String sql = "select e.idesdeveniment idesdeveniment, t.idtipusesdeveniment idtipusesdeveniment, "
						+ "t.descripcio tipusesdevenimentdesc, e.datainici datainici, e.datafi datafi, "
						+ "e.adreca adreca, e.descripcio descripcio, c.idcomarca idcomarca, "
						+ "c.descripcio comarcadesc, p.idpoblacio idpoblacio, p.descripcio poblaciodesc "
						+ "from esdeveniment e "
						+ "inner join tipusesdeveniment t on e.idtipusesdeveniment = t.idtipusesdeveniment "
						+ "inner join comarca c on e.idcomarca = c.idcomarca "
						+ "inner join poblacio p on e.idpoblacio = p.idpoblacio";
		// only plain column names are accepted as sort field
		if(sortField != null && sortField.matches("[\\w.]+")) {
			// Dots are allowed, so the field may be an alias or a qualified name such as
			// e.descripcio. The direction is the enum constant's name.
			sql += " order by " + sortField + " " +sortDirection;
		}
		sql += " limit " + limit + " offset " + start;
		// mapRow reads columns by the aliases in the select list, so each alias must match the
		// name used here.
		List<Esdeveniment> result = template.query(sql, new RowMapper<Esdeveniment>() {

			@Override
			public Esdeveniment mapRow(ResultSet rs, int rowNum) throws SQLException {
				Esdeveniment esdeveniment = new Esdeveniment();
				esdeveniment.setId(rs.getInt("idesdeveniment"));
				TipusEsdeveniment te = new TipusEsdeveniment();
				te.setId(rs.getInt("idtipusesdeveniment"));
				te.setDescripcio(rs.getString("tipusesdevenimentdesc"));
				esdeveniment.setTipusEsdeveniment(te);
				esdeveniment.setDataInici(rs.getDate("datainici"));
				esdeveniment.setDataFi(rs.getDate("datafi"));
				esdeveniment.setAdreca(rs.getString("adreca"));
				esdeveniment.setDescripcio(rs.getString("descripcio"));
				Comarca com = new Comarca();
				com.setId(rs.getInt("idcomarca"));
				com.setDescripcio(rs.getString("comarcadesc"));
				esdeveniment.setComarca(com);
				Poblacio pob = new Poblacio();
				pob.setId(rs.getInt("idpoblacio"));
				pob.setDescripcio(rs.getString("poblaciodesc"));
				esdeveniment.setPoblacio(pob);
				return esdeveniment;
			}
		});
		// The offset and the full count let the client pager place this page within the total.
		return new BasePagingLoadResult<Esdeveniment>(result, start, count);
	}
	
	/**
	 * Deletes a {@link Esdeveniment} from the database
	 * @param esdeveniment to delete
	 */
	public void delete(Esdeveniment esdeveniment) throws DataAccessException {
		// A null argument is ignored. An id that matches no row deletes nothing and raises no
		// error.
		if(esdeveniment != null) {
			String sql = "delete from esdeveniment where idesdeveniment = ?";
			template.update(sql, esdeveniment.getId());
		}
	}

	/**
	 * Gets all the markers to show on the map based on the search parameters.
	 * @return a list with {@link SearchResult}s with all the markers to show on the map
	 * @throws DataAccessException
	 */
	public List<SearchResult> getAllMarkers(SearchConfig searchConfig) throws DataAccessException {
		List<SearchResult> result = null;
		// An event type id of -1 runs no query and returns an empty list.
		if(searchConfig.getTipusEsdeveniment().getId() != TipusEsdeveniment.CAP) {
			// The base query must not contain the text where, because each filter below checks for
			// it to choose between where and and.
			String sql = "select localitzacio, descripcio from esdeveniment";
			
			// The comarca and poblacio filters are skipped at -1, the type and event filters at
			// -2. The ids are ints appended directly to the text.
			if(searchConfig.getComarca().getId() != Comarca.TOTS) {
				if(sql.contains("where")) {
					sql += " and idcomarca = " + searchConfig.getComarca().getId();
				} else {
					sql += " where idcomarca = " + searchConfig.getComarca().getId();
				}
			}
			if(searchConfig.getPoblacio().getId() != Poblacio.TOTS) {
				if(sql.contains("where")) {
					sql += " and idpoblacio = " + searchConfig.getPoblacio().getId();
				} else {
					sql += " where idpoblacio = " + searchConfig.getPoblacio().getId();
				}
			}
			if(searchConfig.getTipusEsdeveniment().getId() != TipusEsdeveniment.TOTS) {
				if(sql.contains("where")) {
					sql += " and idtipusesdeveniment = " + searchConfig.getTipusEsdeveniment().getId();
				} else {
					sql += " where idtipusesdeveniment = " + searchConfig.getTipusEsdeveniment().getId();
				}
			}
			if(searchConfig.getEsdeveniment().getId() != Esdeveniment.TOTS) {
				if(sql.contains("where")) {
					sql += " and idesdeveniment = " + searchConfig.getEsdeveniment().getId();
				} else {
					sql += " where idesdeveniment = " + searchConfig.getEsdeveniment().getId();
				}
			}
			
			result = template.query(sql, new RowMapper<SearchResult>() {

				public SearchResult mapRow(ResultSet resultSet, int rowNumber) throws SQLException {
					PGgeometry geometry = (PGgeometry) resultSet.getObject("localitzacio");
			        String descripcio = resultSet.getString("descripcio");
			        
			        SearchResult result = new SearchResult();
			        // Marker type 3 marks event markers. ProductorDAO uses 2 for its own markers.
			        result.setTipus(3);
			        result.setDescripcio(descripcio);
			        // Longitude is the X and latitude the Y of the geometry's first point.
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
