package com.brirono.gcc.taxonomy;

/**
 * Holds node property keys and the table and column names. Implementing classes use these names
 * unqualified in their SQL.
 */
public interface ClassificationDef
{
    /**
     * Node id
     */
    public static final String NODE_ID = "ID";

    /**
     * node name identifier
     */
    public static final String NODE_NAME = "NAME";

    /**
     * node parent ID identifier
     */
    public static final String NODE_PARENT_ID = "PARENT_ID";

    /**
     * node taxonomy ID identifier
     */
    public static final String NODE_TAXONOMY_ID = "TAXONOMY_ID";

    /**
     * node path identifier
     */
    public static final String NODE_PATH = "PATH";

    /**
     * node description identifier
     */
    public static final String NODE_DESCRIPTION = "DESC";

    /**
     * node tax category identifier
     */
    public static final String NODE_TAX_CATEGORY = "TAX_CATEGORY";

    /**
     * node tax categories
     */
    public static final String NODE_TAX_CATEGORIES = "Tax-Categories";

    /**
     * * Tablas
     */

    public static final String ID_COLUMN = "ID";
    public static final String NAME_COLUMN = "NAME";
    /**
     * NODE_PARENT_ID is "PARENT_ID", but this column is "PARENTID". Node keys and column names are
     * not interchangeable.
     */
    public static final String PARENTID_COLUMN = "PARENTID";
    public static final String TAXONOMYID_COLUMN = "TAXONOMYID";
    public static final String PATH_COLUMN = "PATH";
    /**
     * Table names are unqualified, so they resolve in the connection's default schema.
     */
    public static final String TAXONOMYCATEGORY_TABLE_NAME = "VGNDATAXONOMYCATEGORY";
    /* Association, the CMSOBJECTID is the id of the asset */
    public static final String CMSOBJECTID_COLUMN = "CMSOBJECTID";
    public static final String CATEGORYID_COLUMN = "CATEGORYID";
    public static final String LABEL_COLUMN = "LABEL";
    public static final String VALID_COLUMN = "VALID";
    public static final String VGNDAASSOCIATION_TABLE_NAME = "VGNDAASSOCIATION";
    public static final String VGNDATAXONOMY_TABLE_NAME = "VGNDATAXONOMY";
    
}
