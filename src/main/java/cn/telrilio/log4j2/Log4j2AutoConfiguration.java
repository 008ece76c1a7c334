/*
 * Registers the log4j2 support beans. Log4j2Properties binding, the config refresher and the
 * module reporter are always registered. The config watcher is added only when Spring Cloud's
 * EnvironmentChangeEvent is on the classpath. The parameter-printing advice and advisor are added
 * only when Spring Web's RequestMapping is present. Every configuration class here turns off
 * bean-method proxying, so beans must be wired through method parameters rather than by calling
 * sibling @Bean methods.
 */
package cn.telrilio.log4j2;

import cn.telrilio.log4j2.base.Log4j2ConfigRefresher;
import cn.telrilio.log4j2.base.Log4j2ModuleReporter;
import cn.telrilio.log4j2.print.PrintAdvice;
import cn.telrilio.log4j2.print.PrintAdvisor;
import cn.telrilio.log4j2.properties.Log4j2Properties;
import cn.telrilio.log4j2.watcher.Log4j2ConfigWatcher;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.context.environment.EnvironmentChangeEvent;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * <p>ClassName: Log4j2AutoConfiguration</p>
 * <p>Description: log4j2 配置</p>
 *
 */
@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties(Log4j2Properties.class)
public class Log4j2AutoConfiguration {


    /**
     * log4j2 配置修改
     */
    @Bean
    public Log4j2ConfigRefresher log4j2ConfigRefresher() {
        return new Log4j2ConfigRefresher();
    }

    /**
     * 若存在 EnvironmentChangeEvent 类 则注册 Log4j2ConfigWatcher
     */
    @Configuration(proxyBeanMethods = false)
    @ConditionalOnClass({EnvironmentChangeEvent.class})
    public static class CloudAutoConfiguration {
        @Bean
        public Log4j2ConfigWatcher log4j2ConfigWatcher() {
            return new Log4j2ConfigWatcher();
        }
    }

    /***
     WEB 配置
     */
    @Configuration(proxyBeanMethods = false)
    @ConditionalOnClass(RequestMapping.class)
    public static class WebAutoConfiguration {
        @Bean
        public PrintAdvice printAdvice() {
            return new PrintAdvice();
        }

        @Bean
        public PrintAdvisor printPointcutAdvisor(PrintAdvice printAdvice) {
            PrintAdvisor printAdvisor = new PrintAdvisor();
            // The advice comes in as the container-managed bean parameter. With proxyBeanMethods
            // false, calling printAdvice() here would build a second, unmanaged instance.
            printAdvisor.setAdvice(printAdvice);
            return printAdvisor;
        }
    }

    @Bean
    public Log4j2ModuleReporter log4j2ModuleReporter() {
        return new Log4j2ModuleReporter();
    }

}
