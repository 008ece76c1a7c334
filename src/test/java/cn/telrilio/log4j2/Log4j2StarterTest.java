/*
 * Each test starts the test application with its own command-line settings, writes through SLF4J
 * and checks captured console output, the log file or Log4j2's state. The settings cover
 * max-length, line-num, levels per logger, ring buffer size and the log directory. Each context is
 * closed by try-with-resources before the next starts, and one test changes settings at runtime
 * through Spring Cloud's EnvironmentManager. The last test runs the auto-configuration alone with
 * Spring Cloud hidden from the class loader.
 */
package cn.telrilio.log4j2;

import cn.telrilio.log4j2.app.TestApplication;
import cn.telrilio.log4j2.base.Log4j2ConfigRefresher;
import cn.telrilio.log4j2.util.Log4j2Utils;
import cn.telrilio.log4j2.watcher.Log4j2ConfigWatcher;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.util.PropertiesUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.FilteredClassLoader;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.cloud.context.environment.EnvironmentChangeEvent;
import org.springframework.cloud.context.environment.EnvironmentManager;
import org.springframework.context.ConfigurableApplicationContext;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

/**
 * Starts the test application with the starter as a service would, one start per setting.
 */
@ExtendWith(OutputCaptureExtension.class)
class Log4j2StarterTest {

    private static final Logger log = LoggerFactory.getLogger(Log4j2StarterTest.class);

    /**
     * Sixty characters, so a cut at 40 or 20 shows as a known prefix of digits.
     */
    private static final String DIGITS = "0123456789".repeat(6);

    /**
     * Lies under cn.telrilio.log4j2.app, so a level set for that package applies to it.
     */
    private static final String APP_LOGGER = "cn.telrilio.log4j2.app.Any";

    @TempDir
    Path logDir;

    /**
     * Service name demo and the temporary log directory come first, followed by the test's own
     * arguments.
     */
    private ConfigurableApplicationContext start(String... args) {
        String[] all = Stream.concat(Stream.of("--spring.application.name=demo", "--ishow.log4j2.log-dir=" + logDir),
                Stream.of(args)).toArray(String[]::new);
        return new SpringApplicationBuilder(TestApplication.class).web(WebApplicationType.NONE).run(all);
    }

    @Test
    void startWritesConsoleAndRollingFile(CapturedOutput output) throws IOException {
        try (ConfigurableApplicationContext ignored = start()) {
            log.info("hello rolling file");
            RollingFileAppender file = ((LoggerContext) LogManager.getContext(false)).getConfiguration().getAppender("File");
            // With logDir at /tmp/x the pattern is /tmp/x/demo/demo-%d{yyyy-MM-dd}-%i.log: the
            // service name names both the folder and the file prefix.
            assertThat(file.getFilePattern()).isEqualTo(logDir + "/demo/demo-%d{yyyy-MM-dd}-%i.log");
        }
        assertThat(output.getOut()).contains("hello rolling file");
        // The live file is demo.log in the same service folder.
        assertThat(Files.readString(logDir.resolve("demo/demo.log"))).contains("hello rolling file");
    }

    @Test
    void maxLengthCutsMessage(CapturedOutput output) {
        try (ConfigurableApplicationContext ignored = start("--ishow.log4j2.max-length=40")) {
            log.info(DIGITS);
        }
        // Expects the first 40 digits followed directly by a space, and the 41-digit prefix
        // absent, so the message was cut at exactly 40.
        assertThat(output.getOut()).contains(DIGITS.substring(0, 40) + " ").doesNotContain(DIGITS.substring(0, 41));
    }

    @Test
    void lineNumLimitsStackTrace(CapturedOutput output) {
        try (ConfigurableApplicationContext ignored = start("--ishow.log4j2.line-num=5")) {
            log.error("call failed", new IllegalStateException("boom"));
        }
        // The first line names the exception, so 5 lines leave 4 frames, and no full trace follows.
        assertThat(output.getOut()).contains("java.lang.IllegalStateException: boom");
        // Counts frame lines across all captured output, so a second full trace would raise the
        // count above 4.
        assertThat(output.getOut().lines().filter(line -> line.startsWith("\tat "))).hasSize(4);
    }

    @Test
    void levelsApplyAtStartAndRootDefaultsToInfo() {
        try (ConfigurableApplicationContext ignored = start("--ishow.log4j2.level.root=warn",
                "--ishow.log4j2.level.cn.telrilio.log4j2.app=debug")) {
            assertThat(LogManager.getRootLogger().getLevel()).isEqualTo(Level.WARN);
            assertThat(LogManager.getLogger(APP_LOGGER).getLevel()).isEqualTo(Level.DEBUG);
        }
        // A fresh start without a root setting checks the INFO default and that the earlier WARN
        // did not carry over.
        try (ConfigurableApplicationContext ignored = start()) {
            assertThat(LogManager.getRootLogger().getLevel()).isEqualTo(Level.INFO);
        }
    }

    @Test
    void ringBufferSizeReachesLog4j2() {
        try (ConfigurableApplicationContext ignored = start("--ishow.log4j2.ring-buffer-size=1024")) {
            // Reads the value back through Log4j2's own PropertiesUtil; the default 0 makes a
            // missing property fail the check.
            assertThat(PropertiesUtil.getProperties().getIntegerProperty(Log4j2Utils.RING_BUFFER_SIZE, 0)).isEqualTo(1024);
        }
    }

    @Test
    void failedStartPrintsStackTrace(CapturedOutput output) {
        // An invalid level fails the start with a message naming the setting, and stderr shows the
        // key together with stack frames.
        assertThatThrownBy(() -> start("--ishow.log4j2.level.root=nonsense")).hasMessageContaining("ishow.log4j2.level");
        assertThat(output.getErr()).contains("ishow.log4j2.level.root").contains("\tat ");
    }

    @Test
    void environmentChangeUpdatesLevelsAndLength(CapturedOutput output) {
        try (ConfigurableApplicationContext context = start()) {
            // Each setProperty publishes an EnvironmentChangeEvent through the context set as
            // publisher, reaching the starter's listeners just as a remote config change would.
            EnvironmentManager manager = new EnvironmentManager(context.getEnvironment());
            manager.setApplicationEventPublisher(context);
            manager.setProperty("ishow.log4j2.level.cn.telrilio.log4j2.app", "debug");
            manager.setProperty("ishow.log4j2.max-length", "20");
            // The new level is checked directly, and the log line below shows max-length 20
            // applied without a restart.
            assertThat(LogManager.getLogger(APP_LOGGER).isDebugEnabled()).isTrue();
            log.info(DIGITS);
        }
        assertThat(output.getOut()).contains(DIGITS.substring(0, 20) + " ").doesNotContain(DIGITS.substring(0, 21));
    }

    @Test
    void startsWithoutSpringCloud() {
        // FilteredClassLoader hides EnvironmentChangeEvent, so Spring Cloud appears absent: the
        // context must still start with the refresher but without the watcher.
        new ApplicationContextRunner().withConfiguration(AutoConfigurations.of(Log4j2AutoConfiguration.class))
                .withClassLoader(new FilteredClassLoader(EnvironmentChangeEvent.class))
                .run(context -> assertThat(context).hasNotFailed().hasSingleBean(Log4j2ConfigRefresher.class)
                        .doesNotHaveBean(Log4j2ConfigWatcher.class));
    }
}
