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

import uoc.edu.shared.model.TipusProductor;

/**
 * Reads and writes the tipusproductor catalogue, either as a full list or as pages for a grid.
 */
@Repository
public class TipusProductorDAO {

	private JdbcTemplate template;

	@Autowired
    public void setDataSource(DataSource dataSource) {
        this.template = new JdbcTemplate(dataSource);
    }
	
	/**
	 * Retorna tots els tipus productor disponibles
	 */
	public List<TipusProductor> getAll() throws DataAccessException {

		// The sort uses the alias tipusproductordesc, the same name the row mapper reads.
		String sql = "select idtipusproductor, descripcio tipusproductordesc from tipusproductor order by tipusproductordesc asc";

		List<TipusProductor> result = this.template.query(sql, new RowMapper<TipusProductor>() {
			public TipusProductor mapRow(ResultSet rs, int rowNum) throws SQLException {
				TipusProductor tipusProductor = new TipusProductor();
				tipusProductor.setId(rs.getInt("idtipusproductor"));
				tipusProductor.setDescripcio(rs.getString("tipusproductordesc"));
				return tipusProductor;
			}
		});

		return result;
	}
	
	/*
	 * Retorna una llista paginada amb la totalitat de tipus de productor disponibles
	 * 
	 * @param PagingLoadConfig
	 * @return PagingLoadResult<TipusProductor>
	 * @throws DataAccessException
	 */
	public PagingLoadResult<TipusProductor> getAll(PagingLoadConfig config) throws DataAccessException {
		
		// busquem el total de registres existents a la taula tipusproductor
		String countSql = "select count(*) from tipusproductor";
		// The whole-table total is queried first and stays independent of the requested page.
		int count = this.template.queryForInt(countSql);
		
		// sentencia sql amb la que obtenim el conjunt de TipusProductor segons 
		// l'ordre i la limitacio imposades per l'objecte PagingLoadConfig
		String sortField = config.getSortInfo().getSortField();
		// Only enum constant names can appear here as the sort direction.
		String sortDirection = config.getSortInfo().getSortDir().name();

		int start = config.getOffset();
		int limit = count;
		
		// When no positive page size is given, the limit stays at the total count.
		if (config.getLimit() > 0) {
			limit = Math.min(config.getLimit(), limit);
		}
					
		String sql = "select idtipusproductor, descripcio tipusproductordesc from tipusproductor";

		// el camp d'ordenacio s'afegeix directament a la sentencia, nomes s'accepta un identificador simple
		if (sortField != null && sortField.matches("\\w+")) {
			// Usable field names are the columns and aliases of this select, such as
			// tipusproductordesc. Any other text leaves the page unordered.
			sql += " order by " + sortField + " " + sortDirection;
		}

		// Both values are ints, so they cannot alter the statement when appended.
		sql += " limit " + limit + " offset " + start;

		List<TipusProductor> result = this.template.query(sql, new RowMapper<TipusProductor>() {
			public TipusProductor mapRow(ResultSet rs, int rowNum) throws SQLException {
				TipusProductor tipusProductor = new TipusProductor();
				tipusProductor.setId(rs.getInt("idtipusproductor"));
				tipusProductor.setDescripcio(rs.getString("tipusproductordesc"));
				return tipusProductor;
			}
		});
		
		// The grid needs the table total, not the page length, to compute its page count.
		return new BasePagingLoadResult<TipusProductor>(result, start, count);
	}

	/**
	 * Crear o actualitzar la entitat TipusProductor donat el seu codi.
	 *
	 * @param - tipusProductor
	 */
	public void save(TipusProductor tipusProductor) throws DataAccessException {

		// A null id inserts a new row whose key is not supplied here. The object keeps its null id
		// after saving.
		if (tipusProductor.getId() == null) {
			String sql = "insert into tipusproductor(descripcio) values (?)";
			this.template.update(sql, new Object[] { tipusProductor.getDescripcio() });
		} else {
			String sql = "update tipusproductor set descripcio = ? where idtipusproductor = ?";
			this.template.update(sql, new Object[] { tipusProductor.getDescripcio(),
																					tipusProductor.getId()});
		}

	}

	/**
	 * Esborrar la entitat TipusProductor especificada
	 *
	 * @param - tipusProductor
	 */
	public void delete(TipusProductor tipusProductor) throws DataAccessException {
		// A null argument does nothing, and an unknown id removes zero rows.
		if (tipusProductor != null) {
			String sql = "delete from tipusproductor where idtipusproductor = ?";
			this.template.update(sql, new Object[] {tipusProductor.getId()});
		}
	}	
	
	
}
