/*
 * Exercises Utils lookups on throwaway Gradle projects built with ProjectBuilder: finding a source
 * set by configuration name or by its own name, matching a configuration across two projects, and
 * attaching a source set's jar as a consumable artifact. Each test applies a Java plugin first,
 * because that plugin creates the source sets and configurations being looked up.
 */
package hnct.lib.gradle;

import static org.junit.Assert.*;

import org.gradle.api.Project;
import org.gradle.api.artifacts.Configuration;
import org.gradle.api.plugins.JavaPluginConvention;
import org.gradle.api.tasks.bundling.Jar;
import org.gradle.testfixtures.ProjectBuilder;
import org.junit.Test;

public class UtilsTest {

    /**
     * Applying the plugin here makes its source sets and configurations exist before any lookup
     * runs.
     */
    Project project(String plugin) {
        Project p = ProjectBuilder.builder().build();
        p.getPluginManager().apply(plugin);
        return p;
    }

    @Test
    public void findSourceSetMatchConfigByPrefix() {
        Project p = project("java");
        assertEquals("test", Utils.findSourceSetMatchConfig(p, "testImplementation").getName());
        assertEquals("main", Utils.findSourceSetMatchConfig(p, "implementation").getName());
        // A configuration that matches no source set gives null rather than an exception.
        assertNull(Utils.findSourceSetMatchConfig(p, "annotationProcessor"));
        // A source set added after the plugin is found too, so the lookup reads the project's
        // current source sets.
        p.getConvention().getPlugin(JavaPluginConvention.class).getSourceSets().create("testFixtures");
        assertEquals("testFixtures", Utils.findSourceSetMatchConfig(p, "testFixturesImplementation").getName());
    }

    @Test
    public void findSourceSetByNameOrConfiguration() {
        Project p = project("java");
        assertEquals("test", Utils.findSourceSet(p, "test").getName());
        assertEquals("test", Utils.findSourceSet(p, "testImplementation").getName());
        try {
            // Neither a source set nor a configuration has this name, so findSourceSet throws, and
            // its message ends with the project path, which is ":" for a root project.
            Utils.findSourceSet(p, "nothing");
            fail();
        } catch (RuntimeException e) {
            assertEquals("Unable to find a source set or a configuration with name nothing in project :", e.getMessage());
        }
    }

    @Test
    public void findMatchingConfigurationBySameRole() {
        Project current = project("java-library");
        Project dependency = project("java-library");
        assertEquals("testRuntimeOnly", Utils.findMatchingConfiguration(current, dependency, "testRuntimeOnly", Utils.findSourceSet(dependency, "test")).getName());
        assertEquals("compileClasspath", Utils.findMatchingConfiguration(current, dependency, "compileClasspath", Utils.findSourceSet(dependency, "main")).getName());
        // Here compileOnly yields implementation, so the matched configuration does not always
        // share the requested name.
        assertEquals("implementation", Utils.findMatchingConfiguration(current, dependency, "compileOnly", Utils.findSourceSet(dependency, "main")).getName());
    }

    @Test
    public void makeConsumableCarriesTheSourceSetJar() {
        Project p = project("java");
        // The jarTest task gives the test source set a jar that makeConsumable can attach.
        Jar jarTest = p.getTasks().create("jarTest", Jar.class);
        jarTest.setClassifier("test");
        Configuration main = p.getConfigurations().create("mainOut");
        Configuration test = p.getConfigurations().create("testOut");
        // Consumption is switched off first so the assertion below shows that makeConsumable turns
        // it back on.
        main.setCanBeConsumed(false);
        Utils.makeConsumable(p, main, Utils.findSourceSet(p, "main"));
        Utils.makeConsumable(p, test, Utils.findSourceSet(p, "test"));
        assertTrue(main.isCanBeConsumed());
        assertEquals(((Jar) p.getTasks().getByName("jar")).getArchivePath(), main.getArtifacts().getFiles().getSingleFile());
        assertEquals(jarTest.getArchivePath(), test.getArtifacts().getFiles().getSingleFile());
    }
}
