package com.brirono.gcc.ormapping.oracle;

import com.brirono.gcc.ConfigurationException;
import com.brirono.gcc.ormapping.config.ORMappingDefinicio;

/**
 * Fábrica de instancias.
 * <p/>
 * <p>
 * Crea una nueva instancia de la clase {@link GCC_ConsultaOracle GCC_ConsultaOracle}.
 * <p>
 *
 * @see GCC_ConsultaOracle
 */
public class GCC_ConsultaOracleFactory {

	/**
	 * Obtiene una instancia de la clase GCC_ConsultaOracle a partir de los datos de configuración
	 * proporcionados.
	 * <p/>
	 * <p>
	 * Crea una nueva instancia de
	 * {@link com.brirono.gcc.ormapping.oracle.GCC_ConsultaOracle GCC_ConsultaOracle}.
	 * <p>
	 *
	 * @param aNomDataSource del tipo String, el nombre del datasource.
	 * @param aAgDef del tipo ORMappingDefinicio, la definición ORMapping de la entidad.
	 * @return GCC_ConsultaOracle La instancia de la clase GCC_ConsultaOracle.
	 * @throws ConfigurationException error de configuración.
	 */
	public static GCC_ConsultaOracle newInstancia(String aNomDataSource, ORMappingDefinicio aAgDef)
			throws ConfigurationException {
		// Every call builds a new instance. Nothing is cached or shared between callers, and the
		// arguments are not checked here.
		return new GCC_ConsultaOracle(aNomDataSource, aAgDef);
	}

}
