/*
 * Checks that the factory maps "scala" to the Scala subtype and "java" to a plain configuration,
 * that each keeps its kind, and that an empty name is rejected with a RuntimeException.
 */
package hnct.lib.gradle;

import static org.junit.Assert.*;

import org.junit.Test;

public class LanguageConfigurationFactoryTest {

    @Test
    public void createsSupportedLanguagesAndRefusesOthers() {
        LanguageConfigurationFactory factory = new LanguageConfigurationFactory();
        LanguageConfiguration scala = factory.create("scala");
        assertTrue(scala instanceof ScalaLanguageConfiguration);
        assertEquals("scala", scala.kind);
        LanguageConfiguration java = factory.create("java");
        assertFalse(java instanceof ScalaLanguageConfiguration);
        assertEquals("java", java.kind);
        try {
            factory.create("");
            fail();
        } catch (RuntimeException e) {
            // The double space comes from the empty name placed between two words.
            assertEquals("The language  is not supported", e.getMessage());
        }
    }
}
