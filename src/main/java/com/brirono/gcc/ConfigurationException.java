package com.brirono.gcc;

/**
 * Excepción de configuración de G.C.C.
 */
public class ConfigurationException
    extends GCCException
{

    /**
     * Crea una nueva instancia de {@code ConfigurationException} con el mensaje
     * proporcionado.
     *
     * @param msg el mensaje.
     **/
    public ConfigurationException(String msg)
    {
        super(msg);
    }

    /**
     * Crea una nueva instancia de {@code ConfigurationException} con la causa.
     *
     * @param cause la causa
     **/
    public ConfigurationException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Crea una nueva instancia de {@code ConfigurationException} con el mensaje y la
     * causa proporcionados.
     *
     * @param message el mensaje
     * @param cause la causa
     */
    public ConfigurationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
