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

import uoc.edu.shared.model.Productor;

/**
 * Data access for the xcs–producer link table xcs_productor, which feeds the source and target
 * lists of a multiselect.
 */
@Repository
public class XcsProductorDAO {

	private JdbcTemplate template;

	@Autowired
    public void setDataSource(DataSource dataSource) {
        // Every query here depends on Spring having injected the DataSource before use.
        this.template = new JdbcTemplate(dataSource);
    }
	
	/**
	 * Retorna una llista amb la totalitat de productors disponibles com a font de dades
	 * pel component multiselects
	 * 
	 * @param idXcs del xcs seleccionat
	 */
	public List<Productor> getAllSource(Integer idXcs) {
		String sql = null;
		List<Productor> result = null;
		
		// With an xcs, only producers not yet linked to it are offered, so this list never
		// overlaps getAllTarget. Without one, every producer is offered.
		if (idXcs != null) {
			sql = "select p.idproductor idproductor, p.descripcio descripcio from productor p where p.idproductor not in(select xp.idproductor from xcs_productor xp where xp.idxcs = ?) order by p.descripcio asc";
			// The aliases idproductor and descripcio must match the names read by
			// ProductorRowMapper.
			result = this.template.query(sql, new ProductorRowMapper(),new Object[] { idXcs });
		} else {
			sql = "select p.idproductor idproductor, p.descripcio descripcio from productor p order by p.descripcio asc";
			result = this.template.query(sql, new ProductorRowMapper());
		}	
		
		return result;
	}
	
	/**
	 * Retorna una llista amb el conjunt de productors que distribueixen per el xcs seleccionat
	 * 
	 * @throws DataAccessException
	 */
	public List<Productor> getAllTarget(Integer idXcs) throws DataAccessException {

		String sql = null;
		List<Productor> result = null;
		
		if (idXcs != null) {
			sql = "select p.idproductor idproductor, p.descripcio descripcio from productor p where p.idproductor in(select xp.idproductor from xcs_productor xp where xp.idxcs = ?) order by p.descripcio asc";
			result = this.template.query(sql, new ProductorRowMapper(),new Object[] { idXcs });
		} else {
			// With no xcs there can be no links, so an empty list is returned without running a
			// query.
			result = new ArrayList<Productor>();
		}		
		
		return result;
		
	}
	
	/**
	 * Retorna si existeix una relació entre el parell de codis de xcs i productor passats per paràmetre.
	 * 
	 * @param idXcs - codi de xcs
	 * @param idProductor - codi de productor
	 * @return si la relació existeix
	 * @throws DataAccessException
	 */
	public boolean exists(Integer idXcs, Integer idProductor) throws DataAccessException {

		boolean result = false;
		
		String sql = "select count(1) from xcs_productor where idxcs = ? and idproductor = ?";
		
		int count = this.template.queryForInt(sql, new Object[] { idXcs, idProductor });
		// Any count above zero means the pair is linked.
		result = (count > 0);
		
		return result;
	}
	
	/**
	 * Esborrar la relació entre el xcs i el productor especificats
	 * 
	 * @param idXcs - codi de xcs
	 * @param idProductor - codi de productor
	 * @throws DataAccessException
	 */
	public void delete(Integer idXcs, Integer idProductor) throws DataAccessException {
		
		String sql = "delete from xcs_productor where idxcs = ? and idproductor = ?";
		
		// If the pair is not linked, zero rows are affected and no error is raised.
		this.template.update(sql, new Object[] {idXcs, idProductor});

	}
	
	/**
	 * Afegeix la relació entre el xcs i el productor passats per paràmetre
	 * 
	 * @param idXcs - codi de xcs
	 * @param idProductor - codi de productor
	 * @throws DataAccessException
	 */
	public void create(Integer idXcs, Integer idProductor) throws DataAccessException {
		
		String sql = "insert into xcs_productor(idxcs, idproductor) values (?, ?)";
		
		// There is no existence check before inserting, so duplicates depend on the table's
		// constraints.
		this.template.update(sql, new Object[] {idXcs, idProductor});

	}
	
	/*
	 * Funció que construeix cada instància de l'objecte Productor a partir de la informació continguda al ResultSet
	 */
	private class ProductorRowMapper implements RowMapper<Productor> {
	     /**
	      * Columns are read by alias, so both selects in this class must expose idproductor and
	      * descripcio.
	      */
	     public Productor mapRow(ResultSet rs, int rowNum) throws SQLException {
	    	 Productor productor = new Productor();
	    	 productor.setId(rs.getInt("idproductor"));
	    	 productor.setDescripcio(rs.getString("descripcio"));
	         return productor;
	     }
	}
}
