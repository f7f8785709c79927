/*
 * Helpers that link Gradle configuration names to Java plugin source sets across projects.
 * findSourceSetMatchConfig infers a source set from a configuration name.
 * findMatchingConfiguration uses it to pick the configuration in a dependency project that plays
 * the same role. findSourceSet resolves a name that may be either a source set or a configuration,
 * and makeConsumable publishes a configuration with its jar task as the artifact.
 */
package hnct.lib.gradle;

import java.util.Comparator;
import java.util.Optional;

import org.gradle.api.Project;
import org.gradle.api.artifacts.Configuration;
import org.gradle.api.plugins.JavaPluginConvention;
import org.gradle.api.tasks.SourceSet;

public class Utils {

    /**
     * Requires at least one character, because substring(0, 1) fails on an empty string; for
     * example, "test" becomes "Test".
     */
    public static String capitalize(String s) {
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    public static SourceSet findSourceSetMatchConfig(Project dp, String conf) {
        JavaPluginConvention javaConvention = dp.getConvention().getPlugin(JavaPluginConvention.class);
        // The match is a case-sensitive substring test, and the longest name wins, so
        // "testFixturesApi" picks "testFixtures" over "test" when both exist.
        Optional<SourceSet> s = javaConvention.getSourceSets().stream().filter(src -> conf.contains(src.getName())).max(Comparator.comparingInt(src -> src.getName().length()));

        if(s.isPresent()) {
            return s.get();
        }

        // the plain, unprefixed configuration names belong to the main source set
        if (conf.equals("implementation") || conf.equals("api") || conf.equals("runtime") || conf.equals("compile") || conf.equals("runtimeClasspath") || conf.equals("compileClasspath") || conf.equals("runtimeOnly") || conf.equals("compileOnly")) {
            return javaConvention.getSourceSets().getAt("main");
        }
        // Callers must handle null: findMatchingConfiguration falls back to implementation, while
        // findSourceSet passes it on.
        return null;
    }

    public static void makeConsumable(Project p, Configuration config, SourceSet s) {
        config.setCanBeConsumed(true);

        // The artifact task is "jar" for main and "jar" plus the capitalized source set name
        // otherwise, for example "jarTest"; findByName gives null if that task is absent.
        if(s.getName().equals("main")) {
            p.artifacts(a -> a.add(config.getName(), p.getTasks().findByName("jar")));
        }
        else {
            p.artifacts(a -> a.add(config.getName(), p.getTasks().findByName(String.format("jar%s", capitalize(s.getName())))));
        }
    }

    public static Configuration findMatchingConfiguration(Project currentProject, Project dependencyProject, String confName, SourceSet dependencySrcSet) {
        SourceSet dependent = Utils.findSourceSetMatchConfig(currentProject, confName);

        if(dependent != null) {
            // The branch finds which role confName has in the dependent source set, then returns
            // that same role's configuration from the dependency's source set; for example,
            // "testApi" maps to the dependency source set's api configuration.
            if (dependent.getApiConfigurationName().equals(confName)) {
                return dependencyProject.getConfigurations().getAt(dependencySrcSet.getApiConfigurationName());
            } else if (dependent.getImplementationConfigurationName().equals(confName)) {
                return dependencyProject.getConfigurations().getAt(dependencySrcSet.getImplementationConfigurationName());
            } else if (dependent.getCompileClasspathConfigurationName().equals(confName)) {
                return dependencyProject.getConfigurations().getAt(dependencySrcSet.getCompileClasspathConfigurationName());
            } else if (dependent.getRuntimeClasspathConfigurationName().equals(confName)) {
                return dependencyProject.getConfigurations().getAt(dependencySrcSet.getRuntimeClasspathConfigurationName());
            } else if (dependent.getCompileConfigurationName().equals(confName)) {
                return dependencyProject.getConfigurations().getAt(dependencySrcSet.getCompileConfigurationName());
            } else if (dependent.getRuntimeConfigurationName().equals(confName)) {
                return dependencyProject.getConfigurations().getAt(dependencySrcSet.getRuntimeConfigurationName());
            } else if (dependent.getRuntimeOnlyConfigurationName().equals(confName)) {
                return dependencyProject.getConfigurations().getAt(dependencySrcSet.getRuntimeOnlyConfigurationName());
            }

        }
        // Reached when no source set matches, or when confName has none of the checked roles (for
        // example compileOnly).
        return dependencyProject.getConfigurations().getAt(dependencySrcSet.getImplementationConfigurationName());
    }

    public static SourceSet findSourceSet(Project p, String sn) {
        SourceSet s;
        JavaPluginConvention javaConvention = p.getConvention().getPlugin(JavaPluginConvention.class);

        // An exact source set name takes precedence over any configuration of the same name.
        if((s = javaConvention.getSourceSets().findByName(sn)) != null) {
            return s;
        }

        Configuration c = p.getConfigurations().findByName(sn);

        if(c == null) {
            throw new RuntimeException("Unable to find a source set or a configuration with name "+sn+" in project "+p.getPath());
        }

        // This can still return null if the configuration name contains no source set name and is
        // not one of the plain main names.
        s = findSourceSetMatchConfig(p, sn);
        return s;
    }
}
