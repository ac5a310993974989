/*
 * Holds fixed, human-readable error texts as interface constants: Spanish for the first group and
 * Catalan for the last two. The names parallel the codes in GCC_ErrorCodes, but nothing here maps
 * one to the other.
 */
package com.brirono.gcc.error;

public interface GCC_ErrorMessages {

    String ERR_MSG_PAYLOAD_ID_NULO      = "El identificador de Payload es nulo.";
    String ERR_MSG_ORIGINAL_ID_NULO     = "El identificador de la instancia original es nulo.";
    String ERR_MSG_COPIA_ID_NULO        = "El identificador de la copia es nulo.";
    String ERR_MSG_PROYECTO_NULO        = "El proyecto especificado es nulo.";
    String ERR_MSG_CMS_NULO             = "La instancia de CMS es nula.";
    String ERR_MSG_CFG                  = "Imposible obtener las propiedades de configuración.";
    String ERR_MSG_ORA_CFG              = "Imposible establecer la conexión Oracle.";
    String ERR_MSG_CONEXION_NULA        = "El parámetro de conexión es nulo.";
    String ERR_MSG_QUERY_NULA           = "El parámetro query es nulo.";
    String ERR_MSG_GRUPO_DESCONOCIDO    = "Imposible determinar el grupo al que pertenece la copia.";
    String ERR_MSG_WRKFW_DESCONOCIDO    = "Imposible obtener el nombre del Workflow.";
    String ERR_MSG_WRKFW_NO_HALLADO     = "El Process Manager no incluye el Workflow indicado.";
    String ERR_MSG_PROYECTO_DESCONOCIDO = "Imposible determinar el proyecto de la instancia de contenido.";
    String ERR_MSG_INSTANCIA_NULA       = "Imposible obtener la instancia de contenido.";
    
    /**
     * Suffixes do not always match the code names (ERR_MSG_TRANSPORT_EXCEPTION against
     * RC_SMTP_TRANSPORT, ERR_MSG_CFG against RC_ERR_CFG), so a lookup by matching suffix will miss
     * these.
     */
    String ERR_MSG_MALFORMED_ADDRESS    = "L'adreça indicada es incorrecta.";
    String ERR_MSG_TRANSPORT_EXCEPTION  = "Error durant l'enviament d'un email amb protocol SMTP.";
		

}
