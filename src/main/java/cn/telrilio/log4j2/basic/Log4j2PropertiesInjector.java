/*
 * Turns the bound log settings into JVM system properties before the context starts. It builds the
 * log file path and its daily rolling pattern from the log directory and service name, and
 * publishes them with the console pattern and fixed stack-trace limits. It then puts a default
 * root level of info and a logging.config pointing at the classpath template into the default
 * property source.
 */
package cn.telrilio.log4j2.basic;

import cn.telrilio.log4j2.constant.Log4j2Const;
import cn.telrilio.log4j2.properties.Log4j2Properties;
import cn.telrilio.starter.common.injector.AbstractProfileEnvironmentPostProcessor;
import cn.telrilio.starter.common.util.spring.PropertySourceUtils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.context.properties.bind.BindResult;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.core.env.ConfigurableEnvironment;

/**
 * 根据配置项组装log4j2需要的数据
 */
public class Log4j2PropertiesInjector extends AbstractProfileEnvironmentPostProcessor {


    /**
     * 分隔符
     */
    public static final String SEPARATOR_STR = "/";

    public static final String LOGGING_CONFIG = "logging.config";


    /**
     * 默认输出位置
     */
    public static final String DEFAULT_LOG_DIR_PATH = "/data/logs/";

    /**
     * 文件后缀
     */
    public static final String LOG_FILE_SUFFIX = ".log";

    /**
     * 日志文件名称
     */
    public static final String LOG_FILE_NAME = "LOG_FILE_NAME";

    /**
     * 文件名配置 name-pattern
     */
    public static final String LOG_FILE_PATTERN = "LOG_FILE_PATTERN";

    /**
     * 命令行输出格式
     */
    public static final String CONSOLE_LOG_PATTERN = "CONSOLE_LOG_PATTERN";

    /**
     * 打印堆栈时，每行最大长度
     */
    public static final String LOG_MAX_LEN = "LOG_MAX_LEN";

    /**
     * 打印堆栈时，打印行数
     */
    public static final String LOG_LINE_NUM = "LOG_LINE_NUM";

    public static final String INIT_MAX_LEN = "5000";

    public static final String INIT_MAX_LINE_NUM = "500";

    @Override
    public void onAllProfiles(ConfigurableEnvironment env, SpringApplication application) {
        Log4j2Properties log4j2Properties = getLog4j2Properties(env);
        String appName = PropertySourceUtils.getServiceName(env);
        String fileName;
        String logDir = log4j2Properties.getLogDir();
        if (StringUtils.isNotBlank(logDir)) {
            // With logDir "/var/log" and service "order" this gives "/var/log/order/order.log"; a
            // trailing slash on logDir yields a doubled separator.
            fileName = logDir + SEPARATOR_STR + appName + SEPARATOR_STR + appName + LOG_FILE_SUFFIX;
        } else {
            // The default directory already ends with "/", so no separator is added before the
            // service name, e.g. "/data/logs/order/order.log".
            fileName = DEFAULT_LOG_DIR_PATH + appName + SEPARATOR_STR + appName + LOG_FILE_SUFFIX;
        }
        // fileName always ends with ".log", so lastIndexOf cuts only that suffix, leaving
        // "/data/logs/order/order" and then "/data/logs/order/order-%d{yyyy-MM-dd}-%i.log".
        String filePattern = fileName.substring(0, fileName.lastIndexOf(LOG_FILE_SUFFIX));
        filePattern += "-%d{yyyy-MM-dd}-%i.log";

        System.setProperty(LOG_FILE_NAME, fileName);
        System.setProperty(LOG_FILE_PATTERN, filePattern);
        // The pattern must not be null, since System.setProperty rejects null values with a
        // NullPointerException.
        System.setProperty(CONSOLE_LOG_PATTERN, log4j2Properties.getLogPattern());
        // Both limits start at fixed values (5000 characters, 500 lines) regardless of
        // configuration.
        System.setProperty(LOG_MAX_LEN, INIT_MAX_LEN);
        System.setProperty(LOG_LINE_NUM, INIT_MAX_LINE_NUM);
        PropertySourceUtils.putToDefaultSource(env, Log4j2Const.LOG_LEVEL_PREFIX + ".root", "info");

        PropertySourceUtils.putToDefaultSource(env, LOGGING_CONFIG, "classpath:log4j2-template.xml");
    }

    /**
     * 获取日志配置，未绑定时返回默认配置
     */
    private Log4j2Properties getLog4j2Properties(ConfigurableEnvironment env) {
        Binder binder = Binder.get(env);
        // The result is unbound when no property exists under the prefix; in that case a fresh
        // instance with its own field defaults is used instead.
        BindResult<Log4j2Properties> br = binder.bind(Log4j2Const.LOG_PREFIX, Bindable.of(Log4j2Properties.class));
        Log4j2Properties log4j2Properties;
        if (br.isBound()) {
            log4j2Properties = br.get();
        } else {
            log4j2Properties = new Log4j2Properties();
        }
        return log4j2Properties;
    }
}
