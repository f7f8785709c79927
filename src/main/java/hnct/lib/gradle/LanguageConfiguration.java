/*
 * Holds the language kind string a configuration was created for.
 */
package hnct.lib.gradle;

public class LanguageConfiguration {
    String kind;

    public LanguageConfiguration(String kind) {
        this.kind = kind;
    }
}
