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

import uoc.edu.shared.model.Producte;

/**
 * Data access for the producer–product link table productor_producte, which feeds the source and
 * target lists of a multiselect.
 */
@Repository
public class ProductorProducteDAO {

	private JdbcTemplate template;

	@Autowired
    public void setDataSource(DataSource dataSource) {
        // The template only exists once Spring injects the DataSource, and every query method in
        // this class depends on it.
        this.template = new JdbcTemplate(dataSource);
    }
	
	/**
	 * Retorna una llista amb la totalitat de productes disponibles com a font de dades
	 * pel component multiselects
	 * 
	 * @param idProductor del productor seleccionat
	 */
	public List<Producte> getAllSource(Integer idProductor) {
		String sql = null;
		List<Producte> result = null;
		
		// With a producer, only products not yet linked to it are offered, so this list and
		// getAllTarget never share a product. Without one, every product is offered.
		if (idProductor != null) {
			sql = "select e.idproducte idproducte, e.descripcio descripcio from producte e where e.idproducte not in(select pe.idproducte from productor_producte pe where pe.idproductor = ?) order by e.descripcio asc";
			// The aliases idproducte and descripcio must match the column names read by
			// ProducteRowMapper.
			result = this.template.query(sql, new ProducteRowMapper(),new Object[] { idProductor });
		} else {
			sql = "select e.idproducte idproducte, e.descripcio descripcio from producte e order by e.descripcio asc";
			result = this.template.query(sql, new ProducteRowMapper());
		}	
		
		return result;
	}
	
	/**
	 * Retorna una llista amb el conjunt de productes que ofereix el productor seleccionat
	 * 
	 * @throws DataAccessException
	 */
	public List<Producte> getAllTarget(Integer idProductor) throws DataAccessException {

		String sql = null;
		List<Producte> result = null;
		
		if (idProductor != null) {
			sql = "select e.idproducte idproducte, e.descripcio descripcio from producte e where e.idproducte in(select pe.idproducte from productor_producte pe where pe.idproductor = ?) order by e.descripcio asc";
			result = this.template.query(sql, new ProducteRowMapper(),new Object[] { idProductor });
		} else {
			// With no producer nothing can be linked, so an empty list is returned without
			// querying.
			result = new ArrayList<Producte>();
		}		
		
		return result;
		
	}
	
	/**
	 * Retorna si existeix una relació entre el parell de codis de productor i producte passats per paràmetre.
	 * 
	 * @param idProductor - codi de productor
	 * @param idProducte - codi de producte
	 */
	public boolean exists(Integer idProductor, Integer idProducte) throws DataAccessException {

		boolean result = false;
		
		String sql = "select count(1) from productor_producte where idproductor = ? and idproducte = ?";
		
		int count = this.template.queryForInt(sql, new Object[] { idProductor, idProducte });
		// Any count above zero means the pair is linked.
		result = (count > 0);
		
		return result;
	}
	
	/**
	 * Esborrar la relació entre el productor i el producte especificats
	 * 
	 * @param idProductor - codi de productor
	 * @param idProducte - codi de producte
	 */
	public void delete(Integer idProductor, Integer idProducte) throws DataAccessException {
		
		String sql = "delete from productor_producte where idproductor = ? and idproducte = ?";
		
		// Deleting a pair that is not linked affects zero rows and raises no error.
		this.template.update(sql, new Object[] {idProductor, idProducte});

	}
	
	/**
	 * Afegeix la relació entre el productor i el producte passats per paràmetre
	 * 
	 * @param idProductor - codi de productor
	 * @param idProducte - codi de producte
	 */
	public void create(Integer idProductor, Integer idProducte) throws DataAccessException {
		
		String sql = "insert into productor_producte(idproductor, idproducte) values (?, ?)";
		
		// Nothing is checked before inserting. How a duplicate pair is handled depends on the
		// table's own constraints.
		this.template.update(sql, new Object[] {idProductor, idProducte});

	}
	
	/*
	 * Funció que construeix cada instància de l'objecte Producte a partir de la informació continguda al ResultSet
	 */
	private class ProducteRowMapper implements RowMapper<Producte> {
	     /**
	      * Columns are read by alias, so both select statements in this class must expose
	      * idproducte and descripcio.
	      */
	     public Producte mapRow(ResultSet rs, int rowNum) throws SQLException {
	    	 Producte producte = new Producte();
	    	 producte.setId(rs.getInt("idproducte"));
	    	 producte.setDescripcio(rs.getString("descripcio"));
	         return producte;
	     }
	}
}
