/*
 * Prints the stack trace of a failed Spring Boot startup to standard error.
 */
package cn.telrilio.log4j2.basic;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.SpringApplicationRunListener;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * 命令行打印异常堆栈
 */
public class FailStackPrinter implements SpringApplicationRunListener {

    /**
     * Spring Boot builds run listeners through this constructor; both arguments are ignored.
     */
    public FailStackPrinter(SpringApplication application, String[] args) {
    }

    @Override
    public void failed(ConfigurableApplicationContext context, Throwable exception) {
        exception.printStackTrace();
    }
}
