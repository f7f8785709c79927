/*
 * Subtype the factory returns for the kind "scala"; adds no state.
 */
package hnct.lib.gradle;

public class ScalaLanguageConfiguration extends LanguageConfiguration {

    public ScalaLanguageConfiguration(String kind) {
        super(kind);
    }
}
