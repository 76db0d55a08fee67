/*
 * Reads every comarca row into Comarca objects, using a JdbcTemplate that Spring builds when it
 * injects the DataSource.
 */
package uoc.edu.server.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

import uoc.edu.shared.model.Comarca;

/**
 * DAO to manage {@link Comarca}
 *
 */
@Repository
public class ComarcaDAO {

	private JdbcTemplate template;

	@Autowired
	public void setDataSource(DataSource dataSource) {
		// The template exists only after this runs, so getAll cannot be used before injection.
		template = new JdbcTemplate(dataSource);
	}
	
	public List<Comarca> getAll() {
		final String sql = "select idcomarca, descripcio "
				+ "from comarca";
		// There is no order by, so the list comes back in whatever order the database returns.
		return template.query(sql, new RowMapper<Comarca>() {

			@Override
			public Comarca mapRow(ResultSet rs, int rowNum) throws SQLException {
				Comarca comarca = new Comarca();
				comarca.setId(rs.getInt("idcomarca"));
				comarca.setDescripcio(rs.getString("descripcio"));
				return comarca;
			}
			
		});
		
	}
}
