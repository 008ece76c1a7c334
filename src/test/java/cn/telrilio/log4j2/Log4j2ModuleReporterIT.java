/*
 * Integration test that starts the test application without a web server, logging into a temporary
 * directory, and checks that Log4j2ModuleReporter reports the artifactId and version passed in as
 * system properties.
 */
package cn.telrilio.log4j2;

import cn.telrilio.log4j2.app.TestApplication;
import cn.telrilio.log4j2.base.Log4j2ModuleReporter;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Runs in failsafe against the packaged jar, whose manifest carries the name and version.
 */
class Log4j2ModuleReporterIT {

    @Test
    void reportsArtifactIdAndVersion(@TempDir Path logDir) {
        // The temporary log directory keeps log files out of the working tree; try-with-resources
        // closes the context.
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(TestApplication.class)
                .web(WebApplicationType.NONE).run("--spring.application.name=report", "--ishow.log4j2.log-dir=" + logDir)) {
            Log4j2ModuleReporter reporter = context.getBean(Log4j2ModuleReporter.class);
            // isNotNull comes first because if the manifest entry and the property were both
            // missing, isEqualTo(null) alone would pass.
            assertThat(reporter.getName()).isNotNull().isEqualTo(System.getProperty("project.artifactId"));
            assertThat(reporter.getVersion()).isNotNull().isEqualTo(System.getProperty("project.version"));
        }
    }
}
