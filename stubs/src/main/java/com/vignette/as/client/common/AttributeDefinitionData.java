// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

import java.io.Serializable;

/** The definition of one attribute of a type or of one of its relations. */
public class AttributeDefinitionData implements Serializable {
    private final String name;
    private DataType dataType = DataType.STRING;
    private boolean key;
    private String columnSource, displayName, comment;
    private int ordering;
    RelationData parent;

    public AttributeDefinitionData(String name, AttributeType attributeType) {
        this.name = name;
        this.columnSource = name == null ? null : name.toUpperCase();
    }

    /** A standard attribute as the data file declares it. */
    public AttributeDefinitionData(String name, DataType type, boolean key, String column, String displayName,
            String comment, int ordering) {
        this(name, AttributeType.STANDARD);
        this.dataType = type;
        this.key = key;
        if (column != null)
            this.columnSource = column;
        this.displayName = displayName == null ? name : displayName;
        this.comment = comment;
        this.ordering = ordering;
    }

    public String getName() {
        return name;
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public boolean getKey() {
        return key;
    }

    public String getColumnSource() {
        return columnSource;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getComment() {
        return comment;
    }

    public int getOrdering() {
        return ordering;
    }

    public Object getParentData() {
        return parent;
    }
}
