package com.brirono.gcc;

/**
 * Excepción de sistema de G.C.C.
 */
public class SystemException
    extends GCCException
{

    /**
     * Crea una nueva instancia de {@code SystemException} con el mensaje
     * proporcionado.
     *
     * @param msg el mensaje.
     **/
    public SystemException(String msg)
    {
        super(msg);
    }

    /**
     * Crea una nueva instancia de {@code SystemException} con la causa.
     *
     * @param cause la causa
     **/
    public SystemException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Crea una nueva instancia de {@code SystemException} con el mensaje y la
     * causa proporcionados.
     *
     * @param message el mensaje
     * @param cause la causa
     */
    public SystemException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
