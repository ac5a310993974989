package com.brirono.gcc;

/**
 * Excepción de aplicación de G.C.C.
 */
public class ApplicationException
    extends GCCException
{

    /**
     * Crea una nueva instancia de {@code ApplicationException} con el mensaje
     * proporcionado.
     *
     * @param msg el mensaje.
     **/
    public ApplicationException(String msg)
    {
        super(msg);
    }

    /**
     * Crea una nueva instancia de {@code ApplicationException} con la causa.
     *
     * @param cause la causa
     **/
    public ApplicationException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Crea una nueva instancia de {@code ApplicationException} con el mensaje y la
     * causa proporcionados.
     *
     * @param message el mensaje
     * @param cause la causa
     */
    public ApplicationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
