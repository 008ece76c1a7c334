package cn.telrilio.example;

import cn.telrilio.starter.common.base.ModuleReporter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/**
 * <p>ClassName: ExampleApplication</p>
 * <p>Description: 使用 log4j2 starter 的示例服务</p>
 */
@SpringBootApplication
public class ExampleApplication {

    private static final Logger log = LoggerFactory.getLogger(ExampleApplication.class);

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    /**
     * The host's part of the module report: logs each module's name and version at start.
     */
    @Bean
    public ApplicationRunner moduleReport(List<ModuleReporter> reporters) {
        // Runs once after startup. reporters holds every ModuleReporter bean in the context, so
        // when there are none the list is empty and nothing is logged.
        return args -> reporters.forEach(reporter -> log.info("module {} {}", reporter.getName(), reporter.getVersion()));
    }
}
