/*
 * Builds a LanguageConfiguration for a language name, rejecting any name outside a fixed set and
 * giving "scala" its own subclass.
 */
package hnct.lib.gradle;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class LanguageConfigurationFactory {
    Set<String> supportedLanguages = new HashSet<>(Arrays.asList("scala", "java"));

    public LanguageConfiguration create(String kind) {
        if (!supportedLanguages.contains(kind)) {
            throw new RuntimeException("The language "+kind+" is not supported");
        }
        switch (kind) {
            case "scala":
                return new ScalaLanguageConfiguration(kind);
            // Only "java" reaches this branch, since the membership check rejects every other
            // name.
            default:
                return new LanguageConfiguration(kind);
        }
    }
}
