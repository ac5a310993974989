// Stand-in for the host API, written from this project's callers.
package com.vignette.as.ui.common.widgets;

import com.vignette.as.client.common.AttributeDefinitionData;

/** A form widget that edits one attribute. */
public class TransformingWidget {
    private final AttributeDefinitionData definition;

    public TransformingWidget(AttributeDefinitionData definition) {
        this.definition = definition;
    }

    public AttributeDefinitionData getAttributeDefinitionData() {
        return definition;
    }
}
