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

import uoc.edu.shared.model.Producte;

/**
 * DAO to manage {@link Producte}s
 *
 */
@Repository
public class ProducteDAO {

	private JdbcTemplate template;

	@Autowired
	public void setDataSource(DataSource dataSource) {
		template = new JdbcTemplate(dataSource);
	}
	
	/**
	 * Returns all the {@link Producte}s from the database, with just the Id and the description fields
	 * @return a list with all {@link Producte}s from the database
	 */
	public List<Producte> getAll() throws DataAccessException {
		String sql = "select idproducte, descripcio productedesc " 
				+ "from producte " 
				+ "order by productedesc asc";
		List<Producte> result = template.query(sql, new RowMapper<Producte>() {

			@Override
			public Producte mapRow(ResultSet rs, int rowNum) throws SQLException {
				Producte producte = new Producte();
				producte.setId(rs.getInt("idproducte"));
				producte.setDescripcio(rs.getString("productedesc"));
				return producte;
			}
		});

		return result;
	}

	/**
	 * Returns paginated results for all the {@link Producte}s on the database. It will return all
	 * the info about the {@link Producte}s, including all the fields the {@link Producte} class has. 
	 * @param config for sorting and pagination
	 * @return a list with all the {@link Producte}s on the database, paginated and sorted
	 * @throws DataAccessException
	 */
	public PagingLoadResult<Producte> getAll(PagingLoadConfig config) throws DataAccessException {
		String countSql = "select count(*) from producte";
		// This is the total for the pager, counted over the whole producte table.
		int count = template.queryForInt(countSql);

		String sortField = config.getSortInfo().getSortField();
		String sortDirection = config.getSortInfo().getSortDir().name();
		int start = config.getOffset();
		int limit = count;
		// A limit of zero or less fetches all rows. Otherwise at most count rows are fetched, e.g.
		// a limit of 10 with a count of 4 gives a limit of 4.
		if (config.getLimit() > 0) {
			limit = Math.min(config.getLimit(), limit);
		}

		String sql = "select idproducte, descripcio productedesc from producte";
		// only plain column names are accepted as sort field
		if (sortField != null && sortField.matches("[\\w.]+")) {
			// The allowed fields include the alias productedesc. The direction is the enum
			// constant's name.
			sql += " order by " + sortField + " " + sortDirection;
		}
		sql += " limit " + limit + " offset " + start;
		List<Producte> result = template.query(sql, new RowMapper<Producte>() {

			@Override
			public Producte mapRow(ResultSet rs, int rowNum) throws SQLException {
				Producte producte = new Producte();
				producte.setId(rs.getInt("idproducte"));
				producte.setDescripcio(rs.getString("productedesc"));
				return producte;
			}
		});
		// The offset and the total let the client pager place this page.
		return new BasePagingLoadResult<Producte>(result, start, count);
	}
	
	/**
	 * Saves a {@link Producte}. If it has already an Id, it will just update the fields, otherwise it will insert a
	 * new {@link Producte} in the database.
	 * @param producte to save
	 */
	public void save(Producte producte) throws DataAccessException {
		// A null id means a new row. Any non-null id runs the update, and an id with no matching
		// row changes nothing.
		if(producte.getId() != null) { //update
			String sql = "update producte set descripcio = ? where idproducte = ?";
			template.update(sql, producte.getDescripcio(), producte.getId());
		} else { //insert
			// idproducte is not supplied, so the database must assign it. The Producte passed in
			// keeps a null id.
			String sql = "insert into producte(descripcio) values (?)";
			template.update(sql, producte.getDescripcio());
		}
	}
	
	/**
	 * Deletes a {@link Producte} from the database
	 * @param producte to delete
	 */
	public void delete(Producte producte) throws DataAccessException {
		// A null argument is ignored, and a missing id deletes nothing.
		if(producte != null) {
			String sql = "delete from producte where idproducte = ?";
			template.update(sql, producte.getId());
		}
	}
}
