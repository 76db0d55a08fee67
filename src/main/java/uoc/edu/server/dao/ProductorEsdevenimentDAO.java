package uoc.edu.server.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

import uoc.edu.shared.model.Esdeveniment;

/**
 * DAO to manage the "Esdeveniments" that a Productor will attend
 *
 */
@Repository
public class ProductorEsdevenimentDAO {

	private JdbcTemplate template;

	@Autowired
	public void setDataSource(DataSource dataSource) {
		template = new JdbcTemplate(dataSource);
	}
	
	/**
	 * Returns all the {@link Esdeveniment}s that a Productor is NOT going to attend (it's not "in" the target list).
	 * @param idProductor
	 */
	public List<Esdeveniment> getAllSource(Integer idProductor) {
		String sql = null;
		List<Esdeveniment> result = null;
		if(idProductor != null) { //if we are editing an existent productor, we show all esdeveniments except those in the productor_esdeveniments table
			sql = "select e.idesdeveniment idesdeveniment, e.descripcio descripcio "
					+ "from esdeveniment e where e.idesdeveniment not in(select pe.idesdeveniment from productor_esdeveniment pe "
					+ "where pe.idproductor = ?) order by e.descripcio asc";
			// Together with getAllTarget, this splits all events into two disjoint lists by
			// whether they appear in productor_esdeveniment for this producer.
			result = template.query(sql, new EsdevenimentRowMapper(), idProductor);
		} else { // it's a new productor, so we return all esdeveniments in the table
			// With no producer id, every event is offered, sorted the same way as above.
			sql = "select e.idesdeveniment idesdeveniment, e.descripcio descripcio from esdeveniment e order by e.descripcio asc";
			result = template.query(sql, new EsdevenimentRowMapper());
		}
		
		return result;
	}
	
	/**
	 * Returns all the {@link Esdeveniment}s that a Productor is going to attend (all items of the target list).
	 * @param idProductor
	 */
	public List<Esdeveniment> getAllTarget(Integer idProductor) throws DataAccessException {
		String sql = null;
		List<Esdeveniment> result = null;
		if(idProductor != null) { //if we are editing an existent productor
			sql = "select e.idesdeveniment idesdeveniment, e.descripcio descripcio "
					+ "from esdeveniment e where e.idesdeveniment in(select pe.idesdeveniment from productor_esdeveniment pe "
					+ "where pe.idproductor = ?) order by e.descripcio asc";
			result = template.query(sql, new EsdevenimentRowMapper(), idProductor);
		} else { //it's a new productor
			// A new producer has no linked events, so no query is run.
			result = new ArrayList<Esdeveniment>();
		}
		
		return result;
	}

	/**
	 * Checks if a {@link Esdeveniment} is in the table productor_esdeveniment
	 * @param idProductor
	 * @param idEsdeveniment
	 * @throws DataAccessException
	 */
	public boolean exists(Integer idProductor, Integer idEsdeveniment) throws DataAccessException {
		boolean result = false;
		final String sql = "select count(1) from productor_esdeveniment where idproductor = ? and idesdeveniment = ?";
        // Any count above zero means the pair is linked, so duplicate pairs still give true.
        int count = template.queryForInt(sql, idProductor, idEsdeveniment);
        result = count > 0;
		return result;
	}

	/**
	 * Deletes a {@link Esdeveniment} from the target list (which means it will be deleted from the table productor_esdeveniment)
	 * @param idProductor
	 * @param idEsdeveniment
	 * @throws DataAccessException
	 */
	public void delete(Integer idProductor, Integer idEsdeveniment) throws DataAccessException {
		final String sql = "delete from productor_esdeveniment where idproductor = ? and idesdeveniment = ?";
        // This removes every row for this pair. If there is no such row, nothing changes.
        template.update(sql, idProductor, idEsdeveniment);
	}

	/**
	 * Creates a new {@link Esdeveniment} into the target list (which means it will be inserted into the table productor_esdeveniment)
	 * @param idProductor
	 * @param idEsdeveniment
	 * @throws DataAccessException
	 */
	public void create(Integer idProductor, Integer idEsdeveniment) throws DataAccessException {
		final String sql = "insert into productor_esdeveniment(idproductor, idesdeveniment) values (?, ?)";
        // No check for an existing pair is made here. exists can be called first.
        template.update(sql, idProductor, idEsdeveniment);
	}
	
	/**
	 * Custom RowMapper to return simple {@link Esdeveniment}s with just Id and Descripcio fields
	 *
	 */
	private class EsdevenimentRowMapper implements RowMapper<Esdeveniment> {

		@Override
		public Esdeveniment mapRow(ResultSet rs, int rowNum) throws SQLException {
			Esdeveniment esdeveniment = new Esdeveniment();
			// Both queries alias their columns as idesdeveniment and descripcio, so this one
			// mapper serves them both.
			esdeveniment.setId(rs.getInt("idesdeveniment"));
			esdeveniment.setDescripcio(rs.getString("descripcio"));
			return esdeveniment;
		}
	}
}
