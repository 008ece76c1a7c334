/*
 * A Spring Boot run listener that, when startup fails, writes the failure's stack trace straight
 * to standard error rather than through a logger.
 */
package cn.telrilio.log4j2.base;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.SpringApplicationRunListener;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * <p>ClassName: FailStartedPrinter</p>
 * <p>Description: 启动异常打印</p>
 *
 */
public class FailStartedPrinter implements SpringApplicationRunListener {

    /**
     * Spring Boot creates run listeners reflectively through this two-argument constructor; both
     * arguments go unused.
     */
    public FailStartedPrinter(SpringApplication application, String[] args) {
    }

    @Override
    public void failed(ConfigurableApplicationContext context, Throwable exception) {
        exception.printStackTrace();
    }

}
