/*
 * Stand-in for GeoServer, which no registry serves. It answers, on http://localhost:8080/geoserver,
 * what the application's maps ask of it, on the application's own tables (the database settings of
 * src/main/resources/database.properties):
 * - WFS 1.1.0 GetFeature with a feature-id filter ("esdeveniment.7"): a GML 3 FeatureCollection;
 * - WFS 1.1.0 Transaction with Insert and Update: rows inserted and updated, in one transaction;
 * - WMS GetMap: a transparent PNG of the asked size, as no map is rendered here.
 * A request it cannot apply is answered with an OWS ExceptionReport and status 400.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GeoServerStandIn {

	static final String WFS = "http://www.opengis.net/wfs";
	static final String OGC = "http://www.opengis.net/ogc";
	static final String GML = "http://www.opengis.net/gml";
	static final String FEATURE_NS = "http://uoc.edu/xcs";
	static final Set<String> FEATURE_TYPES = Set.of("esdeveniment", "productor", "xcs");
	static final String GEOMETRY = "localitzacio";
	/** The map's EPSG:900913 has the same numbers as EPSG:3857, the srid of the tables. */
	static final int SRID = 3857;

	private final String url;
	private final Properties connection = new Properties();

	GeoServerStandIn(Properties settings) {
		url = settings.getProperty("db.url").replace("jdbc:postgresql_postGIS:", "jdbc:postgresql:");
		connection.setProperty("user", settings.getProperty("db.user"));
		connection.setProperty("password", settings.getProperty("db.password"));
		// values are bound as text and the server gives them their column's type
		connection.setProperty("stringtype", "unspecified");
	}

	public static void main(String[] args) throws IOException {
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(args[0])) {
			settings.load(in);
		}
		GeoServerStandIn geoserver = new GeoServerStandIn(settings);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
		server.createContext("/geoserver/wfs", geoserver::wfs);
		server.createContext("/geoserver/wms", geoserver::wms);
		server.start();
		System.out.println("GeoServer stand-in on http://localhost:8080/geoserver");
	}

	void wfs(HttpExchange exchange) throws IOException {
		try (Connection c = DriverManager.getConnection(url, connection)) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element request = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
			String answer;
			// Only GetFeature and Transaction sent as an XML body are handled. GeoServer also
			// answers GetCapabilities, DescribeFeatureType and key-value GET requests, and all of
			// these end in the 400 report here.
			if ("GetFeature".equals(request.getLocalName())) {
				answer = getFeature(c, request);
			} else if ("Transaction".equals(request.getLocalName())) {
				answer = transaction(c, request);
			} else {
				throw new IllegalArgumentException("Unsupported request " + request.getLocalName());
			}
			reply(exchange, 200, "text/xml; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			String report = "<ows:ExceptionReport xmlns:ows=\"http://www.opengis.net/ows\" version=\"1.0.0\">"
					+ "<ows:Exception exceptionCode=\"NoApplicableCode\"><ows:ExceptionText>" + escape(String.valueOf(e.getMessage()))
					+ "</ows:ExceptionText></ows:Exception></ows:ExceptionReport>";
			reply(exchange, 400, "text/xml; charset=UTF-8", report.getBytes(StandardCharsets.UTF_8));
		}
	}

	String getFeature(Connection c, Element request) throws SQLException {
		// Only the first Query is read, and only feature ids select rows, so a query with any
		// other filter, or none, returns an empty collection. GeoServer returns every matching
		// feature instead.
		Element query = children(request, WFS, "Query").get(0);
		String type = featureType(localName(query.getAttribute("typeName")));
		StringBuilder out = new StringBuilder("<wfs:FeatureCollection xmlns:wfs=\"" + WFS + "\" xmlns:gml=\"" + GML
				+ "\" xmlns:xcs=\"" + FEATURE_NS + "\"><gml:featureMembers>");
		for (int id : featureIds(query, type)) {
			String sql = "select *, ST_X(" + GEOMETRY + ") x_, ST_Y(" + GEOMETRY + ") y_ from " + type + " where id" + type + " = ?";
			try (PreparedStatement st = c.prepareStatement(sql)) {
				st.setInt(1, id);
				ResultSet rs = st.executeQuery();
				if (rs.next()) {
					out.append("<xcs:").append(type).append(" gml:id=\"").append(type).append('.').append(id).append("\">");
					ResultSetMetaData md = rs.getMetaData();
					for (int i = 1; i <= md.getColumnCount(); i++) {
						String column = md.getColumnName(i);
						if (column.equals(GEOMETRY) && rs.getObject("x_") != null) {
							out.append("<xcs:").append(GEOMETRY).append("><gml:Point srsName=\"EPSG:900913\"><gml:pos>")
									.append(rs.getDouble("x_")).append(' ').append(rs.getDouble("y_"))
									.append("</gml:pos></gml:Point></xcs:").append(GEOMETRY).append('>');
						} else if (!column.equals(GEOMETRY) && !column.endsWith("_") && rs.getString(i) != null) {
							out.append("<xcs:").append(column).append('>').append(escape(rs.getString(i)))
									.append("</xcs:").append(column).append('>');
						}
					}
					out.append("</xcs:").append(type).append('>');
				}
			}
		}
		return out.append("</gml:featureMembers></wfs:FeatureCollection>").toString();
	}

	String transaction(Connection c, Element request) throws SQLException {
		c.setAutoCommit(false);
		List<String> inserted = new ArrayList<String>();
		int updated = 0;
		for (Element operation : children(request, WFS, null)) {
			if ("Insert".equals(operation.getLocalName())) {
				for (Element feature : children(operation, FEATURE_NS, null)) {
					inserted.add(insert(c, feature));
				}
			} else if ("Update".equals(operation.getLocalName())) {
				updated += update(c, operation);
			} else {
				// Delete operations are refused here, and totalDeleted is always written as 0;
				// GeoServer carries out Delete.
				throw new IllegalArgumentException("Unsupported operation " + operation.getLocalName());
			}
		}
		c.commit();
		StringBuilder out = new StringBuilder("<wfs:TransactionResponse xmlns:wfs=\"" + WFS + "\" xmlns:ogc=\"" + OGC
				+ "\" version=\"1.1.0\"><wfs:TransactionSummary><wfs:totalInserted>" + inserted.size()
				+ "</wfs:totalInserted><wfs:totalUpdated>" + updated + "</wfs:totalUpdated><wfs:totalDeleted>0</wfs:totalDeleted>"
				+ "</wfs:TransactionSummary><wfs:TransactionResults/><wfs:InsertResults>");
		for (String fid : inserted) {
			out.append("<wfs:Feature><ogc:FeatureId fid=\"").append(fid).append("\"/></wfs:Feature>");
		}
		return out.append("</wfs:InsertResults></wfs:TransactionResponse>").toString();
	}

	String insert(Connection c, Element feature) throws SQLException {
		String type = featureType(feature.getLocalName());
		Set<String> columns = columns(c, type);
		List<String> names = new ArrayList<String>();
		List<String> values = new ArrayList<String>();
		List<Object> args = new ArrayList<Object>();
		for (Element property : children(feature, FEATURE_NS, null)) {
			names.add(column(columns, property.getLocalName()));
			values.add(value(property, args));
		}
		String sql = "insert into " + type + " (" + String.join(", ", names) + ") values (" + String.join(", ", values)
				+ ") returning id" + type;
		try (PreparedStatement st = bind(c.prepareStatement(sql), args)) {
			ResultSet rs = st.executeQuery();
			rs.next();
			return type + "." + rs.getInt(1);
		}
	}

	int update(Connection c, Element operation) throws SQLException {
		String type = featureType(localName(operation.getAttribute("typeName")));
		Set<String> columns = columns(c, type);
		List<String> sets = new ArrayList<String>();
		List<Object> args = new ArrayList<Object>();
		for (Element property : children(operation, WFS, "Property")) {
			String name = column(columns, localName(children(property, WFS, "Name").get(0).getTextContent().trim()));
			List<Element> value = children(property, WFS, "Value");
			sets.add(name + " = " + (value.isEmpty() ? "null" : value(value.get(0), args)));
		}
		List<Integer> ids = featureIds(operation, type);
		if (sets.isEmpty() || ids.isEmpty()) {
			throw new IllegalArgumentException("An update needs properties and a feature id");
		}
		int count = 0;
		for (int id : ids) {
			List<Object> all = new ArrayList<Object>(args);
			all.add(id);
			try (PreparedStatement st = bind(c.prepareStatement("update " + type + " set " + String.join(", ", sets)
					+ " where id" + type + " = ?"), all)) {
				if (st.executeUpdate() == 0) {
					throw new IllegalArgumentException("No feature " + type + "." + id);
				}
				count++;
			}
		}
		return count;
	}

	/** The SQL value of a property or wfs:Value element: a gml:Point or its text; its arguments go to args. */
	static String value(Element element, List<Object> args) {
		List<Element> geometry = children(element, GML, null);
		if (geometry.isEmpty()) {
			args.add(element.getTextContent());
			return "?";
		}
		List<Element> pos = children(geometry.get(0), GML, "pos");
		String[] xy = pos.isEmpty() ? children(geometry.get(0), GML, "coordinates").get(0).getTextContent().trim().split("\\s*,\\s*")
				: pos.get(0).getTextContent().trim().split("\\s+");
		args.add(Double.parseDouble(xy[0]));
		args.add(Double.parseDouble(xy[1]));
		// Any srsName on the point is ignored and its numbers are stored as 3857. GeoServer would
		// reproject from the declared system.
		return "ST_SetSRID(ST_MakePoint(?, ?), " + SRID + ")";
	}

	static PreparedStatement bind(PreparedStatement st, List<Object> args) throws SQLException {
		for (int i = 0; i < args.size(); i++) {
			st.setObject(i + 1, args.get(i));
		}
		return st;
	}

	static Set<String> columns(Connection c, String table) throws SQLException {
		Set<String> columns = new HashSet<String>();
		ResultSet rs = c.getMetaData().getColumns(null, null, table, null);
		while (rs.next()) {
			columns.add(rs.getString("COLUMN_NAME"));
		}
		return columns;
	}

	static String column(Set<String> columns, String name) {
		if (!columns.contains(name)) {
			throw new IllegalArgumentException("Unknown property " + name);
		}
		return name;
	}

	static String featureType(String name) {
		if (!FEATURE_TYPES.contains(name)) {
			throw new IllegalArgumentException("Unknown feature type " + name);
		}
		return name;
	}

	/** The row ids of the filter's feature ids ("esdeveniment.7") that belong to the type. */
	static List<Integer> featureIds(Element parent, String type) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Element filter : children(parent, OGC, "Filter")) {
			for (Element id : children(filter, OGC, null)) {
				String fid = "GmlObjectId".equals(id.getLocalName()) ? id.getAttributeNS(GML, "id") : id.getAttribute("fid");
				if (fid.startsWith(type + ".") && fid.substring(type.length() + 1).matches("\\d+")) {
					ids.add(Integer.valueOf(fid.substring(type.length() + 1)));
				}
			}
		}
		return ids;
	}

	static List<Element> children(Element parent, String namespace, String localName) {
		List<Element> children = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && namespace.equals(n.getNamespaceURI())
					&& (localName == null || localName.equals(n.getLocalName()))) {
				children.add((Element) n);
			}
		}
		return children;
	}

	static String localName(String qualified) {
		return qualified.substring(qualified.indexOf(':') + 1);
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	void wms(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8).toUpperCase(),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		try {
			// Only GetMap is served, and FORMAT, LAYERS, BBOX and STYLES are ignored.
			// GetCapabilities and GetFeatureInfo, which GeoServer answers, get status 400 here.
			if (!"GetMap".equalsIgnoreCase(params.get("REQUEST"))) {
				throw new IllegalArgumentException("Unsupported request " + params.get("REQUEST"));
			}
			BufferedImage image = new BufferedImage(Integer.parseInt(params.get("WIDTH")), Integer.parseInt(params.get("HEIGHT")),
					BufferedImage.TYPE_INT_ARGB);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			reply(exchange, 200, "image/png", png.toByteArray());
		} catch (RuntimeException e) {
			// Errors come back as plain text, not as the XML service exception that GeoServer
			// sends.
			reply(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
		}
	}

	static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
