package com.brirono.gcc.util.datas;

import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.as.client.common.AttributeDefinitionData;
import com.vignette.as.client.common.ContentInstanceWhereClause;
import com.vignette.as.client.common.ManagedObjectWhereClause;
import com.vignette.as.client.common.ref.ObjectTypeRef;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.javabean.ContentInstance;
import com.vignette.util.DateQueryOp;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

/**
 * Clase de utilidades para tratamiento de datas de un contenido
 */
public class ContentData {
	private static final Logger _logger = LogManager.getLogger(ContentData.class);

	/**
	 * Comprova si un contingut √©s publicable (o es troba publicat)
	 * 
	 * @param ci
	 *            ContentInstance del contingut anali√ºtzat.
	 * @return El resultat de determinar si el contingut √©s publicable o no
	 *         segons les dates de publicaci√≥ i desactivaci√≥ definides.
	 */
	public static boolean contenidoVisible(ContentInstance ci) {
		_logger.debug("BEGIN contenidoVisible");
		boolean res = false;

		GregorianCalendar fechaActual = new GregorianCalendar();
		fechaActual.getTime();

		try {
			if (ci != null) {
				Date datePub = null;
				datePub = (Date) ci.getAttributeValue("datapub");
				Date dateDes = null;
				dateDes = (Date) ci.getAttributeValue("datades");

				// Content is visible when datapub is strictly before now and either datades is
				// missing or datades is strictly after both now and datapub. A null ci, or an
				// ApplicationException while reading the attributes, gives false.
				if (dateDes != null) {
					GregorianCalendar fechaPub = new GregorianCalendar();
					GregorianCalendar fechaDesPub = new GregorianCalendar();

					if (datePub == null)
						res = false;
					else {
						fechaPub.setTime(datePub);
						fechaDesPub.setTime(dateDes);
						// after and before compare instants. A content whose publication moment
						// equals now is therefore not yet visible here, although
						// filtroVisibilidadQuery accepts it.
						if (fechaDesPub.after(fechaActual)
								&& fechaPub.before(fechaActual))
							if (fechaDesPub.after(fechaPub))
								res = true;
					}
				} else {
					// Solo fecha publicacion. No hay desactivacion
					GregorianCalendar fechaPub = new GregorianCalendar();
					if (datePub != null)
						fechaPub.setTime(datePub);

					if (datePub != null && fechaPub.before(fechaActual))
						res = true;
					else
						res = false;
				}
			}

		} catch (ApplicationException e) {
			e.printStackTrace();
			_logger.error(
					"Error en contenidoVisible: " + e.getMessage(), e);
		}
		_logger.debug("END contenidoVisible");

		return res;
	}

	/**
	 * Devuelve un ManagedObjectWhereClause con la condici√≥n que debe cumplir un
	 * contenido para ser visible a fecha: data.
	 */
	public static ManagedObjectWhereClause filtroVisibilidadQuery(Calendar data) {
		_logger.debug("BEGIN filtroVisibilidadQuery");
		ContentInstanceWhereClause ciw1 = null;
		try {
			String datepub = "datapub";
			String datedes = "datades";

			ciw1 = new ContentInstanceWhereClause();
			// This clause's conditions are joined with AND, while the nested ciw2 matches any. The
			// result reads: datapub <= data AND (datades IS NULL OR datades > data).
			ciw1.setMatchAny(false);
			ciw1.checkAttribute(datepub, DateQueryOp.EQUAL_OR_BEFORE, data
					.getTime());

			ContentInstanceWhereClause ciw2 = new ContentInstanceWhereClause();
			ciw2.setMatchAny(true);
			ciw2.checkAttribute(datedes, DateQueryOp.EQUAL, null);
			ciw2.checkAttribute(datedes, DateQueryOp.AFTER, data.getTime());

			ciw1.addWhereClause(ciw2);
		} catch (ApplicationException e) {
			_logger.error("Exception filtroVisibilidadQuery", e);
		}
		_logger.debug("END filtroVisibilidadQuery");
		return ciw1;
	}
	
	
	 /**
     * 
     * Comprova si exiteixen i son accequibles una serie d'atributs en la definici√≥ de atributs d'un content type.
     * @param objTypeRef : refer√®ncia al content type que obt√© informaci√≥ del mateix
     * @param attrNamesToFind: array de cadenas amb el nom dels atributs a cercar.
     * @return true si tots est√†n definits en e content type.  
     */
    public static boolean existAttributesInContentType(ObjectTypeRef objTypeRef, String[] attrNamesToFind ){
    	boolean res = false;
    	if(objTypeRef == null){
    		_logger.error("ContentData->existAttributesInContentType(): object type reference parameter can not be null  !! ");
    		return res;
    	}
    	if(attrNamesToFind==null){
    		_logger.error("ContentData->existAttributesInContentType(): attributes to find parameter can not be null !! ");
    		return res;
    	}
    	try{
    		AttributeDefinitionData[] attrData =
                objTypeRef.getObjectType().getAllAttributeDefinitions( false );

            int numAttributesToFind = attrNamesToFind.length; //valor inicial  = el nombre d'atributs a cercar.
            int numAttributesFound = 0;
            if( attrData != null )
            {
	            // The outer loop stops as soon as every wanted name has been counted. Each
	            // definition counts at most once, so a name repeated in attrNamesToFind cannot be
	            // satisfied: {"a","a"} against one "a" definition gives 1 of 2 and false.
	            for( int i = 0; i < attrData.length && numAttributesFound<numAttributesToFind; i++ ){//per cada atribut de la definici√≥ de atributs del C.Type
	            	for(int j = 0; j < numAttributesToFind; j++){//buscar entre els q cal trobar.
	            		if(attrNamesToFind[j].equals(attrData[i].getName())){
	            			 numAttributesFound++;
	            			 break;
	            		}
	            	}        	
	            }
            }
            // An empty array gives true, even when no definitions come back. Null definitions with
            // any wanted name give false. A null entry in the array throws inside the try and
            // leaves the result false.
            res = (numAttributesFound == numAttributesToFind);//Si √©s cert √©s que existeixen tots els atributs a buscar.
    	}catch(Exception e){
    		_logger.error("ContentData->existAttributesInContentType(): An Error ocurred trying to find attributes !! ", e);
    	}
    	return res;
   }


    /**
     * Comprova si existeix un atribut en la definici√≥ d'un content type.
     */
   public static boolean existAttributeInContentType(ObjectTypeRef objTypeRef, String attributeName){
	   // A null attributeName always ends as false, either by finding no match or through the
	   // caught exception.
	   return existAttributesInContentType(objTypeRef,new String[]{attributeName});
   }


    /**
     * Escriu al log de debug el nom dels atributs d'un content type.
     */
    public static void showContentAttributesDebugInfo ( ObjectTypeRef objTypeRef ) {

        // Nothing runs unless debug logging is on. On a fetch error only the error is logged, and
        // no names are listed.
        if( _logger.isDebugEnabled() && objTypeRef != null) {
            AttributeDefinitionData[] attrData = null;
            try {
                attrData = objTypeRef.getObjectType().getAllAttributeDefinitions( false );
            } catch (ApplicationException e) {
                _logger.error( "ContentData->showContentAttributesDebuInfo(): ERROR. ", e );
            } catch (RemoteException e) {
                _logger.error( "ContentData->showContentAttributesDebuInfo(): ERROR. ", e );
            }
            if ( attrData != null )
            {
                for ( int i = 0; i < attrData.length; i ++ ) {
                    _logger.debug( "ContentData->showContentAttributesDebuInfo(): Attribute Name: " + attrData[i].getName() + "," + attrData[i].getDisplayName() );
                }
            }
        }
    }

}
