/*
 * Checks that widgetGrups sorts a content type's editor widgets into groups. It builds one
 * TransformingWidget per attribute of the Noticies6b type, keyed "w_" plus the attribute name.
 * Then it checks the group order, the widgets inside a group, lookup of a widget by attribute
 * name, and the group a widget belongs to.
 */
package com.brirono.gcc.util.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brirono.gcc.util.WebProva;
import com.vignette.as.client.common.AttributeDefinitionData;
import com.vignette.as.client.javabean.ContentType;
import com.vignette.as.client.javabean.ObjectType;
import com.vignette.as.ui.common.widgets.TransformingWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class widgetGrupsTest {

    /**
     * Reads each uiItem's nombre field, so groups and widgets can be compared as plain name lists.
     */
    static List<String> noms(List items) {
        List<String> l = new ArrayList<String>();
        for (Object o : items)
            l.add(((uiItem) o).nombre);
        return l;
    }

    @Test
    void pestanyesDelFormulari() throws Exception {
        WebProva.carregar("/webutils/repository.xml");
        ContentType ct = (ContentType) ObjectType.findByName("Noticies6b");
        // The editor's widgets, one per attribute, keyed as the host's form keys them.
        Map widgets = new LinkedHashMap();
        for (AttributeDefinitionData d : ct.getAllAttributeDefinitions(false))
            widgets.put("w_" + d.getName(), new TransformingWidget(d));

        widgetGrups grups = new widgetGrups(ct, widgets);
        List ordenats = grups.getOrderedGroups();
        // Attributes without a group are gathered in "Sense Grup", which comes first.
        assertEquals(List.of("Sense Grup", "Publicacio", "Dades"), noms(ordenats));
        // Within a group the widgets come out sorted, so "cos" precedes "titol".
        assertEquals(List.of("cos", "titol"), noms(grups.getOrderedNameWidgetsByGroup((uiItem) ordenats.get(2))));
        assertEquals(List.of("autor", "nota"), noms(grups.getOrderedNameWidgetsByGroup((uiItem) ordenats.get(0))));
        // Lookup takes the attribute name "data", not the "w_" map key.
        assertEquals("data", grups.getWidgetByName("data").getAttributeDefinitionData().getName());
        assertEquals("Publicacio", grups.getGroupNameByWidget("data"));
        assertNull(grups.getGroupNameByWidget("cap"));
    }
}
