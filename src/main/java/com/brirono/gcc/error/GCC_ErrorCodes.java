/*
 * Holds shared constants for error reporting: three short prefix strings and three blocks of
 * integer result codes, all implicitly public static final as interface fields.
 */
package com.brirono.gcc.error;

public interface GCC_ErrorCodes {

	String SIGLAS_TAREAS_PROGRAMADAS = "TP";
	String SIGLAS_ORACLE             = "ORA";
	String SIGLAS_SMTP_MAILER        = "MAIL";


    int RC_PAYLOAD_ID_NULO      = 1;
    int RC_ORIGINAL_ID_NULO     = 2;
    int RC_COPIA_ID_NULO        = 3;
    int RC_PROYECTO_NULO        = 4;
    int RC_CMS_NULO             = 5;
    int RC_ERR_CFG              = 6;
    int RC_GRUPO_DESCONOCIDO    = 7;
    int RC_WRKFW_DESCONOCIDO    = 8;
    int RC_WRKFW_NO_HALLADO     = 9;
    int RC_PROYECTO_DESCONOCIDO = 10;
    int RC_INSTANCIA_NULA       = 11;

    /**
     * Numbering restarts at 0 here and again below, so values repeat across blocks (1 is both
     * RC_PAYLOAD_ID_NULO and RC_CONEXION_NULA), and a number alone does not identify the error.
     */
    int RC_ORA_CFG 		      = 0;
    int RC_CONEXION_NULA      = 1;
    int RC_QUERY_NULA         = 2;
    
    int RC_MALFORMED_ADDRESS  = 0;
    int RC_SMTP_TRANSPORT	  = 1;


}
