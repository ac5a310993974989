/*
 * Checks that TagModeloValidator accepts the model loaded by TagModelo.getInstance. It then adds
 * an origin tag whose two children name a setter called setInexistent and a class NoExisteix, and
 * expects one ConfigurationException whose message names both. A second test expects
 * TagModeloReader.load to throw ConfigurationException when its static path points at a file that
 * does not exist. Each test restores what it changed in a finally block.
 */
package com.brirono.gcc.xml.config;

import static org.junit.jupiter.api.Assertions.*;

import com.brirono.gcc.ConfigurationException;
import com.brirono.gcc.xml.Tag;

import org.junit.jupiter.api.Test;

class TagModeloValidatorTest {

    @Test
    void shippedModelIsValidAndMissingClassOrSetterIsRejected() throws Exception {
        TagModelo modelo = TagModelo.getInstance();
        TagModeloValidator.validate(modelo);
        Tag dolent = new Tag();
        dolent.setName("dolent");
        dolent.setClassName("com.brirono.gcc.sac.Tramit");
        Tag setter = new Tag();
        setter.setName("x");
        setter.setClassName(null);
        setter.setParentSetter("setInexistent");
        dolent.addChildTag(setter);
        Tag classe = new Tag();
        classe.setName("y");
        classe.setClassName("com.brirono.gcc.sac.NoExisteix");
        classe.setParentSetter("setDadesTramit");
        dolent.addChildTag(classe);
        // The tag is added to the instance getInstance returned, so the finally block removes it
        // again and leaves that model as it was.
        modelo.addOriginTag(dolent);
        try {
            String msg = assertThrows(ConfigurationException.class, () -> TagModeloValidator.validate(modelo)).getMessage();
            assertTrue(msg.contains("setInexistent"), msg);
            assertTrue(msg.contains("NoExisteix"), msg);
        } finally {
            modelo.getOriginTags().remove(dolent);
        }
    }

    @Test
    void missingDefinitionFileIsAConfigurationError() throws Exception {
        TagModelo modelo = TagModelo.getInstance();
        String path = TagModeloReader._path;
        // _path is static, so the original is kept and put back in finally; the ".absent" suffix
        // makes a path expected not to exist.
        TagModeloReader._path = path + ".absent";
        try {
            assertThrows(ConfigurationException.class, () -> TagModeloReader.load(modelo));
        } finally {
            TagModeloReader._path = path;
        }
    }
}
