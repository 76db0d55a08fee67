package uoc.edu.server.dao;

import com.extjs.gxt.ui.client.data.BasePagingLoadResult;
import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

import uoc.edu.shared.model.TipusEsdeveniment;

/**
 * Reads and writes the tipusesdeveniment catalogue, either as a full list or as pages for a grid.
 */
@Repository
public class TipusEsdevenimentDAO {

	private JdbcTemplate template;

	@Autowired
    public void setDataSource(DataSource dataSource) {
        this.template = new JdbcTemplate(dataSource);
    }
	
	/**
	 * Retorna tots els tipus d'esdeveniment disponibles
	 */
	public List<TipusEsdeveniment> getAll() throws DataAccessException {

		// The sort uses the alias tipusesdevenimentdesc, which is also the name the row mapper
		// reads.
		String sql = "select idtipusesdeveniment, descripcio tipusesdevenimentdesc from tipusesdeveniment order by tipusesdevenimentdesc asc";

		List<TipusEsdeveniment> result = this.template.query(sql, new RowMapper<TipusEsdeveniment>() {
			public TipusEsdeveniment mapRow(ResultSet rs, int rowNum) throws SQLException {
				TipusEsdeveniment tipusEsdeveniment = new TipusEsdeveniment();
				tipusEsdeveniment.setId(rs.getInt("idtipusesdeveniment"));
				tipusEsdeveniment.setDescripcio(rs.getString("tipusesdevenimentdesc"));
				return tipusEsdeveniment;
			}
		});

		return result;
	}
	
	/*
	 * Retorna una llista paginada amb la totalitat de tipus d'esdeveniment disponibles
	 * 
	 * @param PagingLoadConfig
	 * @return PagingLoadResult<TipusEsdeveniment>
	 * @throws DataAccessException
	 */
	public PagingLoadResult<TipusEsdeveniment> getAll(PagingLoadConfig config) throws DataAccessException {
		
		// busquem el total de registres existents a la taula tipusesdeveniment
		String countSql = "select count(*) from tipusesdeveniment";
		// The total is counted over the whole table, independent of offset and limit, and runs as
		// a separate query before the page query.
		int count = this.template.queryForInt(countSql);
		
		// sentencia sql amb la que obtenim el conjunt de TipusEsdeveniment segons 
		// l'ordre i la limitacio imposades per l'objecte PagingLoadConfig
		String sortField = config.getSortInfo().getSortField();
		// The direction is an enum constant name, so only its fixed values reach the SQL text.
		String sortDirection = config.getSortInfo().getSortDir().name();

		int start = config.getOffset();
		int limit = count;
		
		// A configured limit of zero or less leaves the limit at the total row count.
		if (config.getLimit() > 0) {
			limit = Math.min(config.getLimit(), limit);
		}
					
		String sql = "select idtipusesdeveniment, descripcio tipusesdevenimentdesc from tipusesdeveniment";

		// el camp d'ordenacio s'afegeix directament a la sentencia, nomes s'accepta un identificador simple
		if (sortField != null && sortField.matches("\\w+")) {
			// Valid field names are the columns and aliases of this select, such as
			// tipusesdevenimentdesc. A field that fails the pattern leaves the page unordered.
			sql += " order by " + sortField + " " + sortDirection;
		}

		// start and limit are ints, so appending them cannot change the shape of the statement.
		sql += " limit " + limit + " offset " + start;

		List<TipusEsdeveniment> result = this.template.query(sql, new RowMapper<TipusEsdeveniment>() {
			public TipusEsdeveniment mapRow(ResultSet rs, int rowNum) throws SQLException {
				TipusEsdeveniment tipusEsdeveniment = new TipusEsdeveniment();
				tipusEsdeveniment.setId(rs.getInt("idtipusesdeveniment"));
				tipusEsdeveniment.setDescripcio(rs.getString("tipusesdevenimentdesc"));
				return tipusEsdeveniment;
			}
		});
		
		// The table total is passed rather than the page size, so the grid can work out the number
		// of pages.
		return new BasePagingLoadResult<TipusEsdeveniment>(result, start, count);
	}

	/**
	 * Crear o actualitzar la entitat TipusEsdeveniment donat el seu codi.
	 *
	 * @param - tipusEsdeveniment
	 */
	public void save(TipusEsdeveniment tipusEsdeveniment) throws DataAccessException {

		// A null id means a new row. The key is not supplied in the insert and is not copied back
		// onto the object afterwards.
		if (tipusEsdeveniment.getId() == null) {
			String sql = "insert into tipusesdeveniment(descripcio) values (?)";
			this.template.update(sql, new Object[] { tipusEsdeveniment.getDescripcio() });
		} else {
			String sql = "update tipusesdeveniment set descripcio = ? where idtipusesdeveniment = ?";
			this.template.update(sql, new Object[] { tipusEsdeveniment.getDescripcio(),
					                                 tipusEsdeveniment.getId()});
		}

	}

	/**
	 * Esborrar la entitat TipusEsdeveniment especificada
	 *
	 * @param - tipusEsdeveniment
	 */
	public void delete(TipusEsdeveniment tipusEsdeveniment) throws DataAccessException {
		// A null entity is ignored. An id with no matching row deletes nothing.
		if (tipusEsdeveniment != null) {
			String sql = "delete from tipusesdeveniment where idtipusesdeveniment = ?";
			this.template.update(sql, new Object[] {tipusEsdeveniment.getId()});
		}
	}	
}
