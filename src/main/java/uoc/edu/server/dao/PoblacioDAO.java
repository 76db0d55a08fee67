/*
 * Loads every poblacio row as a Poblacio with its id, postal code and description, sorted by
 * description, through a JdbcTemplate built from the DataSource that Spring injects.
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

import uoc.edu.shared.model.Poblacio;

/**
 * DAO to manage {@link Poblacio}
 *
 */
@Repository
public class PoblacioDAO {

	private JdbcTemplate template;

	@Autowired
	public void setDataSource(DataSource dataSource) {
		template = new JdbcTemplate(dataSource);
	}
	
	public List<Poblacio> getAll() {
		// Columns are aliased so the mapper reads poblaciocodipostal and poblaciodesc, and the
		// order by sorts ascending on the alias poblaciodesc.
		final String sql = "select idpoblacio, codipostal poblaciocodipostal, descripcio poblaciodesc "
				+ "from poblacio "
				+ "order by poblaciodesc asc";
		return template.query(sql, new RowMapper<Poblacio>() {

			@Override
			public Poblacio mapRow(ResultSet rs, int rowNum) throws SQLException {
				Poblacio poblacio = new Poblacio();
				poblacio.setId(rs.getInt("idpoblacio"));
				// getInt returns 0 when the postal code column is SQL NULL.
				poblacio.setCodiPostal(rs.getInt("poblaciocodipostal"));
				poblacio.setDescripcio(rs.getString("poblaciodesc"));
				return poblacio;
			}
			
		});
		
	}
}
