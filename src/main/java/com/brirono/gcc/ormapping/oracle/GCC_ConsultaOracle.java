package com.brirono.gcc.ormapping.oracle;

import com.brirono.gcc.ApplicationException;
import com.brirono.gcc.ConfigurationException;
import com.brirono.gcc.SystemException;
import com.brirono.gcc.access.oracle.GCC_OracleAccess;
import com.brirono.gcc.ormapping.config.ORMappingDefinicio;
import com.brirono.gcc.util.log.log4j.LogManager;
import com.brirono.gcc.util.xml.XMLDefinible;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Ejecuta una consulta en una base de datos Oracle sobre un conjunto de instancias (objetos java
 * persistibles - ítems) de una misma clase (entidad java persistible - colección) descargadas, de
 * acuerdo con una definición ORMapping. Realiza un mapping objeto-relacional. [Object-Relational
 * mapping].
 * <p/>
 * <p>
 * La conexión a la base de datos se obtiene con la clase
 * {@link com.brirono.gcc.access.oracle.GCC_OracleAccess GCC_OracleAccess} a partir del nombre del
 * datasource configurado.
 * <p>
 *
 * @see GCC_OracleAccess
 */
public class GCC_ConsultaOracle {
	/**
	 * One logger is shared by all instances of the class.
	 */
	private static Logger _logger = LogManager.getLogger(GCC_ConsultaOracle.class);

	/** Nombre del Datasource definido en el xml de configuración. */
	private String _nombreDataSource = null;

	/** Definición ORMapping. */
	private ORMappingDefinicio _agDef = null;

	/**
	 * Constructor de la clase GCC_ConsultaOracle.
	 * <p/>
	 * <p>
	 * Da valores a los atributos nombreDataSource y agDef.
	 * <p>
	 *
	 * @param aNomDS del tipo String, el nombre del datasource desde donde obtener la conexión.
	 * @param aAgDef del tipo ORMappingDefinicio, la definición ORMapping de la entidad a descargar.
	 * @throws ConfigurationException error de configuración.
	 */
	public GCC_ConsultaOracle(String aNomDS, ORMappingDefinicio aAgDef)
			throws ConfigurationException {
		// Both values are stored as given and neither is checked here, so a null definition only
		// fails later, when a query is built from it.
		_nombreDataSource = aNomDS;
		_agDef = aAgDef;
	}

	/**
	 * Acede al valor contenido en el atributo nombreDataSource.
	 * <p/>
	 * <p>
	 *
	 * @return El valor del atributo nombreDataSource.
	 */
	public String getNomDataSource() {
		_logger.info("=> INI GCC_SI_ConsultaOracle.getNomDataSource" + _nombreDataSource);
		return _nombreDataSource;
	}

	/**
	 * Acede al valor contenido en el atributo agDef.
	 * <p/>
	 * <p>
	 *
	 * @return El valor del atributo agDef.
	 */
	public ORMappingDefinicio getORMappingDefinicio() {
		return _agDef;
	}

	/**
	 * Obtiene una lista de instancias de la definición ORMapping de una entidad de acuerdo con una
	 * serie de criterios.
	 * <p/>
	 * <p>
	 * La lista compone de todos los items de la entidad.
	 * <p>
	 *
	 * @return List Una lista de instancias de la definición ORMapping de una entidad de acuerdo con
	 *         una serie de criterios.
	 * @throws SystemException error durante la obtención.
	 * @throws ConfigurationException error de configuración.
	 * @throws ApplicationException excepción de la aplicación.
	 * @see GCC_ConsultaOracle#obte(int, int)
	 * @see XMLDefinible
	 */
	public List obte() throws SystemException, ConfigurationException, ApplicationException {
		// Numero de elementos por defecto: todos.
		return obte(0, -1);
	}

	/**
	 * Obtiene las primeras numInstancies instancias de la entidad.
	 *
	 * @param numInstancies int
	 * @return List
	 * @throws SystemException error durante la obtención.
	 * @throws ConfigurationException error de configuración.
	 * @throws ApplicationException excepción de la aplicación.
	 * @see GCC_ConsultaOracle#obte(int, int)
	 */
	public List obte(int numInstancies) throws SystemException, ConfigurationException, ApplicationException {
		// Starts at item 0 and passes numInstancies through unchanged as the second bound.
		return obte(0, numInstancies);
	}

	/**
	 * Obtiene una lista de instancias de la definición ORMapping de una entidad de acuerdo con una
	 * serie de criterios.
	 * <p/>
	 * <p>
	 * La lista compone de los items de la entidad empezando en el número de item numOrg y
	 * descargando numFinal items.
	 * <p/>
	 * <p>
	 * Para realizar la consulta utiliza el método de clase
	 * {@link com.brirono.gcc.access.oracle.GCC_OracleAccess#execQuery(Connection, String, int, int) execQuery}
	 *
	 * @param numFinal int
	 * @param numOrg int
	 * @return List Una lista de instancias de la definición ORMapping de una entidad de acuerdo con
	 *         una serie de criterios.
	 * @throws SystemException error durante la obtención.
	 * @throws ConfigurationException error de configuración.
	 * @throws ApplicationException excepción de la aplicación.
	 * @see GCC_ConsultaOracle#novaInstancia()
	 * @see GCC_ConsultaOracle#prepareQuery()
	 * @see GCC_ConsultaOracle#prepareResultats(List)
	 * @see GCC_ConsultaOracle#getConnection(String)
	 * @see GCC_OracleAccess#execQuery(Connection, String, int, int)
	 */
	public List obte(int numOrg, int numFinal) throws SystemException, ConfigurationException,
			ApplicationException {
		List lResultat;
		Connection connOracle;
		String query;

		if (_logger.isDebugEnabled())
			_logger.info("=> INI GCC_SI_ConsultaOracle.obte( " + numOrg + ", " + numFinal + ")...");

		// This runs before the connection is taken, so an ApplicationException from it leaves no
		// connection to close.
		loginVCM();
		connOracle = getConnection(getNomDataSource());
		boolean obtingut = false;
		try {
			query = prepareQuery();
			// prepareResultats reads each returned row as a HashMap whose values are Strings.
			lResultat = GCC_OracleAccess.execQuery(connOracle, query, numOrg, numFinal);
			lResultat = prepareResultats(lResultat);
			obtingut = true;
		} finally {
			if (!obtingut) {
				try {
					if (connOracle != null && !connOracle.isClosed())
						connOracle.close();
				} catch (Exception ex) {
					_logger.error(
							"=> GCC_SI_ConsultaOracle.obte( " + numOrg + ", " + numFinal + ")... ERROR  CERRANDO CONEXION", ex);
				}
			}
		}

		// Confirma y cierra la conexion solo si esta abierta
		try {
			if (_logger.isDebugEnabled())
				_logger.debug("-> GCC_SI_ConsultaOracle.obte( " + numOrg + ", " + numFinal + ")... haciendo commit");
			// Commit comes before close. Both steps are skipped when the connection is null or
			// already closed.
			if (connOracle == null || connOracle.isClosed() == true)
				;
			else
				connOracle.commit();
			if (_logger.isDebugEnabled())
				_logger.debug("=> GCC_SI_ConsultaOracle.obte( " + numOrg + ", " + numFinal + ")... cerrando conexion");
			if (connOracle == null || connOracle.isClosed() == true)
				;
			else
				connOracle.close();
		} catch (Exception ex) {
			// Errors from commit or close are logged and not rethrown, so the list already built
			// is still returned.
			_logger.error(
					"=> GCC_SI_ConsultaOracle.obte( " + numOrg + ", " + numFinal + ")... ERROR  CERRANDO CONEXION", ex);
		} finally {
			// The finally block repeats commit and close. After a normal try the connection is
			// already closed, so this does nothing. It only acts when the try stopped early, for
			// example when commit threw before close.
			try {
				if (connOracle == null || connOracle.isClosed() == true)
					;
				else {
					connOracle.commit();
					connOracle.close();
				}
				if (_logger.isDebugEnabled())
					_logger.debug("=> GCC_SI_ConsultaOracle.obte( " + numOrg + ", " + numFinal + ")... cerrando conexion");
			} catch (Exception ex) {
				_logger.error(
						"=> GCC_SI_ConsultaOracle.obte( " + numOrg + ", " + numFinal + ")... cerrando conexion", ex);
			}
		}
		if (_logger.isDebugEnabled())
			_logger.debug("<= END GCC_SI_ConsultaOracle.obte( " + numOrg + ", " + numFinal + "). "
					+ "[Se han obtenido " + lResultat.size() + " resultados.]");
		return lResultat;
	}

	/**
	 * Obtiene el número total de registros de la entidad. Si se produce un error en la base de
	 * datos, se registra y se devuelve 0.
	 *
	 * @return int
	 * @throws SystemException error durante la obtención.
	 * @throws ConfigurationException error de configuración.
	 * @throws ApplicationException excepción de la aplicación.
	 */
	public int obteTotal() throws SystemException, ConfigurationException, ApplicationException {
		Connection connOracle;
		String query;
		List lResultat;
		// total stays 0 whenever the query or the parse fails, so a caller cannot tell an error
		// from an empty table.
		int total = 0;

		_logger.info("-> GCC_SI_ConsultaOracle.obteTotal...");

		loginVCM();

		// A failure here propagates to the caller. It is outside the try, and no connection exists
		// yet to close.
		connOracle = getConnection(getNomDataSource());
		query = prepareQueryCount();

		try {
			// Any exception from here on is logged and swallowed. That includes a
			// NumberFormatException from parsing the count.
			lResultat = GCC_OracleAccess.execQuery(connOracle, query);
			total = prepareResultatCount(lResultat);
			_logger.debug("-> GCC_SI_ConsultaOracle.obteTotal... haciendo commit");
			// Commit runs only on success, while the close in finally runs either way.
			connOracle.commit();
			_logger.debug("-> GCC_SI_ConsultaOracle.obteTotal... cerrando conexion");
		} catch (Exception ex) {
			_logger.error("-> GCC_SI_ConsultaOracle.obteTotal... ERROR BD", ex);
		} finally {
			try {
				if (connOracle == null || connOracle.isClosed() == true)
					;
				else
					connOracle.close();
			} catch (Exception ex) {
				_logger.error("-> GCC_SI_ConsultaOracle.obteTotal... ERROR CERRANDO CONEXION", ex);
			}
		}
		_logger.info("<- GCC_SI_ConsultaOracle.obteTotal.");
		return total;
	}

	/**
	 * Obtiene una lista de instancias descargadas de la base de datos de acuerdo con la definición
	 * ORMapping de una entidad en xml.
	 * <p/>
	 * <p>
	 * Las instancias se concatenan dentro de un elemento results.
	 *
	 * @return String La lista de instancias descargadas de la base de datos de acuerdo con la
	 *         definición ORMapping de una entidad en xml.
	 * @throws ConfigurationException error de configuración.
	 * @throws SystemException error durante la obtención.
	 * @throws ApplicationException excepción de la aplicación.
	 * @see GCC_ConsultaOracle#obteXML(int, int)
	 */
	public String obteXML() throws SystemException, ConfigurationException, ApplicationException {
		// Numero de elementos por defecto: todos.
		return obteXML(0, -1);
	}

	/**
	 * Obtiene en xml las primeras numInstancies instancias de la entidad.
	 *
	 * @param numInstancies int
	 * @return String
	 * @throws SystemException error durante la obtención.
	 * @throws ConfigurationException error de configuración.
	 * @throws ApplicationException excepción de la aplicación.
	 */
	public String obteXML(int numInstancies) throws SystemException, ConfigurationException,
			ApplicationException {
		return obteXML(0, numInstancies);
	}

	/**
	 * Obtiene en xml las instancias de la entidad entre numOrg y numFinal.
	 *
	 * @param numOrg int
	 * @param numFinal int
	 * @return String
	 * @throws SystemException error durante la obtención.
	 * @throws ConfigurationException error de configuración.
	 * @throws ApplicationException excepción de la aplicación.
	 */
	public String obteXML(int numOrg, int numFinal) throws ConfigurationException, SystemException,
			ApplicationException {
		List lResultat;
		StringBuffer sb = new StringBuffer(164);
		Iterator itInstancies = null;

		XMLDefinible oInstancia;

		// An empty result yields "<results></results>".
		lResultat = obte(numOrg, numFinal);
		itInstancies = lResultat.iterator();

		sb.append("<results>");
		oInstancia = null;
		while (itInstancies.hasNext()) {
			// Each item was built by novaInstancia, so the cast always holds for lists from obte.
			oInstancia = (XMLDefinible) itInstancies.next();
			sb.append(oInstancia.getAsXML(getORMappingDefinicio()));
		}
		sb.append("</results>");
		return sb.toString();
	}

	// ***** metodes privats *****//
	/**
	 * Punt d'entrada per al login; actualment no fa cap acció.
	 *
	 * @throws ApplicationException excepció de l'aplicació.
	 */
	private void loginVCM() throws ApplicationException {
	}

	/**
	 * Obtiene una conexión con la base de datos a partir del nombre del datasource mediante
	 * {@link GCC_OracleAccess#getConnection(String)}.
	 *
	 * @param NomDS String
	 * @return Connection La conexión establecida.
	 * @throws ConfigurationException error de configuración.
	 * @throws SystemException error durante el proceso de obtención de la conexión.
	 */
	private Connection getConnection(String NomDS) throws ConfigurationException, SystemException {
		return GCC_OracleAccess.getConnection(NomDS);
	}

	/**
	 * Prepara un String con la query sql obtenida a partir de la definición ORMapping de la entidad
	 * a descargar.
	 * <p/>
	 * <p>
	 * El String se compone de los siguientes apartados:
	 * <li>SELECT: donde se concatenan los atributos</li>
	 * <li>FROM: las tablas de las que se descargan los datos.</li>
	 * <li>WHERE: los filtros.</li>
	 * <li>ORDER BY: los atributos por los que ordenar el resultado.</li>
	 * <p>
	 *
	 * @return String La query en sql.
	 * @see GCC_ConsultaOracle#prepareCampsFisics(StringBuffer)
	 * @see GCC_ConsultaOracle#prepareTaules(StringBuffer)
	 * @see GCC_ConsultaOracle#prepareCondicions(StringBuffer)
	 * @see GCC_ConsultaOracle#prepareOrdenacio(StringBuffer)
	 */
	private String prepareQuery() {
		// Clause order matters. The helpers append WHERE and ORDER BY only when they have content.
		// For example, columns NOM and TEL, tables T1 and T2, and one condition X=1 give "SELECT
		// NOM, TEL FROM T1, T2 WHERE X=1".
		StringBuffer query = new StringBuffer(164);

		query.append("SELECT ");
		prepareCampsFisics(query);
		query.append(" FROM ");
		prepareTaules(query);
		prepareCondicions(query);
		prepareOrdenacio(query);

		if (_logger.isDebugEnabled())
			_logger.debug("GCC_SI_ConsultaOracle.prepareQuery: " + query.toString());

		return query.toString();
	}

	// Query para contar los registros con las mismas tablas y condiciones
	private String prepareQueryCount() {
		// This uses the same tables and conditions as prepareQuery, so the count matches the full
		// row set of that query. ORDER BY is left out because it does not change a count.
		StringBuffer query = new StringBuffer(164);

		query.append("SELECT ").append(" COUNT(*) ").append(" FROM ");
		prepareTaules(query);
		prepareCondicions(query);

		if (_logger.isDebugEnabled())
			_logger.debug("GCC_SI_ConsultaOracle.prepareQuery: " + query.toString());

		return query.toString();
	}

	/**
	 * Concatena en el String query los atributos, separándolos con comas, que se emplean en la
	 * consulta sql.
	 * <p/>
	 * <p>
	 * Accede a los datos de definición contenidos en la clase
	 * {@link com.brirono.gcc.ormapping.config.ORMappingDefinicio ORMappingDefinicio}.
	 * <p>
	 *
	 * @param query del tipo StringBuffer, el query que se está generando.
	 * @see GCC_ConsultaOracle#prepareQuery()
	 * @see com.brirono.gcc.ormapping.config.ORMappingDefinicio
	 */
	private void prepareCampsFisics(StringBuffer query) {
		String[] namesAtts = _agDef.getAtributNames();
		for (int i = 0; i < namesAtts.length; i++) {
			if (i != 0)
				query.append(", ");
			// Element [1] is the physical column expression, which may carry " AS alias".
			// prepareResultats parses the same element. Every attribute is selected here, hidden
			// ones included.
			query.append(_agDef.getAtribut(namesAtts[i])[1]);
		}
	}

	/**
	 * Concatena en el String query las tablas que se emplean en la consulta sql, separadas por
	 * comas.
	 * <p/>
	 * <p>
	 * Accede a los datos de definición contenidos en la clase
	 * {@link com.brirono.gcc.ormapping.config.ORMappingDefinicio ORMappingDefinicio}.
	 * <p>
	 *
	 * @param query del tipo StringBuffer, el query que se está generando.
	 * @see GCC_ConsultaOracle#prepareQuery()
	 * @see com.brirono.gcc.ormapping.config.ORMappingDefinicio
	 */
	private void prepareTaules(StringBuffer query) {
		Vector taules = _agDef.getTables();
		int size = taules.size();

		for (int i = 0; i < size; i++) {
			if (i != 0)
				query.append(", ");
			query.append((String) taules.elementAt(i));
		}
	}

	/**
	 * Concatena en el String query los criterios de filtrado que se emplean en la consulta sql,
	 * separadas por sentencias AND.
	 * <p/>
	 * <p>
	 * Accede a los datos de definición contenidos en la clase
	 * {@link com.brirono.gcc.ormapping.config.ORMappingDefinicio ORMappingDefinicio}.
	 * <p>
	 *
	 * @param query del tipo StringBuffer, el query que se está generando.
	 * @see GCC_ConsultaOracle#prepareQuery()
	 * @see com.brirono.gcc.ormapping.config.ORMappingDefinicio
	 */
	private void prepareCondicions(StringBuffer query) {
		int i;
		Vector condicions = _agDef.getCondicions();
		int size = condicions.size();

		if (size > 0) {
			// The leading space keeps WHERE apart from the last table name.
			query.append(" WHERE ");
			for (i = 0; i < size; i++) {
				if (i != 0)
					query.append(" AND ");
				query.append((String) condicions.elementAt(i));
			}
		}
	}

	/**
	 * Concatena en el String query los atributos por lo que ordenar la consulta sql.
	 * <p/>
	 * <p>
	 * Primero los atributos de orden ascendente (ASC) y después los de orden descendente (DESC),
	 * separados por comas.
	 * <p/>
	 * <p>
	 * Accede a los datos de definición contenidos en la clase
	 * {@link com.brirono.gcc.ormapping.config.ORMappingDefinicio ORMappingDefinicio}.
	 * <p>
	 *
	 * @param query del tipo StringBuffer, el query que se está generando.
	 * @see GCC_ConsultaOracle#prepareQuery()
	 * @see com.brirono.gcc.ormapping.config.ORMappingDefinicio
	 */
	private void prepareOrdenacio(StringBuffer query) {
		int i, size;
		Vector order = _agDef.getOrdersByAsc();
		size = order.size();

		Vector ordre2 = _agDef.getOrdersByDesc();
		int size2 = ordre2.size();

		if (size + size2 > 0) {
			query.append(" ORDER BY ");

			for (i = 0; i < size; i++) {
				if (i != 0)
					query.append(", ");
				query.append(order.elementAt(i)).append(" ASC ");
			}

			for (i = 0; i < size2; i++) {
				// The size > 0 test adds the comma between the last ASC entry and the first DESC
				// entry. For example, ASC [A] and DESC [B, C] give " ORDER BY A ASC , B DESC , C
				// DESC ".
				if (i != 0 || size > 0)
					query.append(", ");
				query.append(ordre2.elementAt(i)).append(" DESC ");
			}
		}
	}

	/**
	 * Rellena de datos los objetos (las diferentes instancias de la entidad) de la lista que genera.
	 * <p/>
	 * <p>
	 * Obtiene el nombre de los atributos no ocultos de la entidad y asigna los datos de cada fila a
	 * los correspondientes campos de una nueva instancia de la entidad. Si el campo físico lleva
	 * alias (" AS "), el valor se busca por el alias.
	 * <p>
	 *
	 * @param list del tipo List, la lista de filas descargadas de la base de datos.
	 * @return List Una lista de las instancias descargadas de la base de datos.
	 * @throws ConfigurationException error de configuración.
	 * @throws ApplicationException excepción de la aplicación.
	 * @see GCC_ConsultaOracle#novaInstancia()
	 * @see com.brirono.gcc.ormapping.config.ORMappingDefinicio
	 */
	private List prepareResultats(List list) throws ConfigurationException, ApplicationException {
		Iterator rowIterator = list.iterator();
		String[] campsFisicsSeparats;
		XMLDefinible oAgenda;
		// Only non-hidden attributes are copied into each instance, although prepareCampsFisics
		// selects all of them.
		String[] namesAtts = _agDef.getAtributNamesNotHidden();
		List results = new Vector();
		int indKey;
		HashMap row;
		String valor = null;

		while (rowIterator.hasNext()) {
			row = (HashMap) rowIterator.next();

			// A new instance is created per row, so rows never share state.
			oAgenda = novaInstancia();

			for (int i = 0; i < namesAtts.length; i++) {
				campsFisicsSeparats = _agDef.getAtribut(namesAtts[i]);

				// The match is case-sensitive and takes the text after the first " AS ". For
				// example, "NOM AS N" gives the key "N". With a lowercase " as ", the whole
				// expression is used as the key.
				indKey = campsFisicsSeparats[1].indexOf(" AS ");
				if (indKey == -1)
					valor = (String) row.get(campsFisicsSeparats[1]);
				else
					valor = (String) row.get(campsFisicsSeparats[1].substring(indKey + 4));

				oAgenda.setDada(namesAtts[i], valor);
			}
			results.add(oAgenda);
		}
		return results;
	}

	/**
	 * Devuelve el primer valor de la primera fila como entero, o 0 si no hay resultados.
	 *
	 * @param list
	 * @return int
	 * @throws ApplicationException excepción de la aplicación.
	 */
	private int prepareResultatCount(List list) throws ApplicationException {
		Iterator rowIterator = list.iterator();
		Iterator it;
		HashMap row;
		String valor = null;
		if (rowIterator.hasNext()) {
			row = (HashMap) rowIterator.next();
			// Only the first value of the first row is read. This suits the single COUNT(*) column
			// of prepareQueryCount.
			it = row.values().iterator();

			if (it.hasNext()) {
				valor = (String) it.next();
				// A non-numeric or null value throws NumberFormatException, which obteTotal
				// catches before returning 0.
				return Integer.valueOf(valor).intValue();
			}
		}
		// No rows, or a first row with no values, counts as 0.
		return 0;
	}

	/**
	 * Crea una nueva instancia de la clase indicada en la definición ORMapping.
	 * <p/>
	 * <p>
	 * Utiliza los métodos forName y newInstance de la clase Class del lenguaje java.
	 * <p>
	 *
	 * @return XMLDefinible La nueva instancia.
	 * @throws ConfigurationException error de configuración.
	 * @see Class#forName(String)
	 * @see Class#newInstance()
	 * @see com.brirono.gcc.util.xml.XMLDefinible
	 */
	protected XMLDefinible novaInstancia() throws ConfigurationException {
		try {
			// The class named in the definition needs an accessible no-argument constructor and
			// must implement XMLDefinible.
			return (XMLDefinible) Class.forName(_agDef.getClase()).newInstance();
		} catch (Exception e) {
			// Any failure is rethrown as ConfigurationException. That includes a missing class or
			// a failed cast.
			throw new ConfigurationException(e);
		}
	}
}
