package com.brirono.gcc;

/**
 * <UL>
 * <LI><FONT face="Times New Roman"><B>Excepciones G.C.C:</B></FONT></LI>
 * <LI>Los objetos Excepción de Aplicación extenderán de esta clase.</LI>
 * <LI><B>Código de Error:</B><BR>
 * El Código de Error consta de dos partes: una cadena que identifica al
 * proyecto o aplicación, seguida del código numérico.</LI>
 * <LI>El código numérico de error es específico de la aplicación.</LI>
 * </UL>
 *
 * Esta clase se usa para la gestión básica de errores de la aplicación.
 */
public class GCCException
    extends Exception
{

    //Código de error (siglas de la aplicación seguidas del código numérico)
    private String _rc = "";

    /**
    * Crea una nueva instancia de {@code GCCException}.
    **/
    public GCCException()
    {
        super();
    }

    /**
     * Crea una nueva instancia de {@code GCCException} con el mensaje
     * proporcionado.
     *
     * @param msg el mensaje.
     **/
    public GCCException(String msg)
    {
        super(msg);
    }

    /**
     * Crea una nueva instancia de {@code GCCException} con la {@code Throwable}
     * causa. El mensaje es el proporcionado por la causa.
     *
     * @param cause la causa
     * @see Throwable#getCause
     **/
    public GCCException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Crea una nueva instancia de {@code GCCException} con el mensaje y la
     * causa proporcionados.
     *
     * @param message el mensaje
     * @param cause la causa
     */
    public GCCException (String message, Throwable cause)
    {
        super(message, cause);
    }

    // Constructores sobrecargados con rc y códigos
    public GCCException(String siglasApp, int codigo)
    {
        super();

        _rc = siglasApp + codigo;
    }

    public GCCException(String siglasApp, int codigo, String msg)
    {
        super(msg);

        _rc = siglasApp + codigo;
    }

    public GCCException(String siglasApp, int codigo, Throwable causa)
    {
        super(causa);

        _rc = siglasApp + codigo;
    }

    public GCCException(String siglasApp, int codigo, String msg, Throwable causa)
    {
        super(msg, causa);

        _rc = siglasApp + codigo;
    }


    public String getErrorCode()
    {
        return(_rc);
    }


}
