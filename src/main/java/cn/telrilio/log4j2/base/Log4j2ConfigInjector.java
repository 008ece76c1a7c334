/*
 * Prepares logging settings from inside onAllProfiles of an environment post-processor. It binds
 * Log4j2Properties from the ishow.log4j2 prefix and builds the log file path and its rolling
 * pattern from the log directory and service name. It publishes these, the console pattern and
 * fixed length and line limits as JVM system properties. It then hands the ring buffer size to
 * Log4j2Utils. It also adds a root level of info and the classpath log4j2-template.xml location to
 * the environment's default property source.
 */
package cn.telrilio.log4j2.base;

import cn.telrilio.log4j2.constant.Log4j2Const;
import cn.telrilio.log4j2.properties.Log4j2Properties;
import cn.telrilio.log4j2.util.Log4j2Utils;
import cn.telrilio.starter.common.injector.AbstractProfileEnvironmentPostProcessor;
import cn.telrilio.starter.common.util.spring.PropertySourceUtils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.context.properties.bind.BindResult;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.core.env.ConfigurableEnvironment;

/**
 * <p>ClassName: Log4j2ConfigInjector</p>
 * <p>Description: log4j2 属性 key 注入 环境</p>
 *
 */
public class Log4j2ConfigInjector extends AbstractProfileEnvironmentPostProcessor {
    public static final String SEPARATOR_STR = "/";

    public static final String LOGGING_CONFIG = "logging.config";

    /**
     * 默认日志根路径
     */
    public static final String DEFAULT_LOG_DIR_PATH = SEPARATOR_STR + "data" + SEPARATOR_STR + "logs" + SEPARATOR_STR;

    public static final String LOG_FILE_SUFFIX = ".log";

    /**
     * log文件名称
     */
    public static final String LOG_FILE_NAME = "LOG_FILE_NAME";

    /**
     * log文件 滚动输出 文件名 模式
     */
    public static final String LOG_FILE_PATTERN = "LOG_FILE_PATTERN";

    /**
     * 控台日志pattern
     */
    public static final String CONSOLE_LOG_PATTERN = "CONSOLE_LOG_PATTERN";

    /**
     * 日志参数 最大长度
     */
    public static final String LOG_MAX_LEN = "LOG_MAX_LEN";

    /**
     * 日志 异常 最大行数
     */
    public static final String LOG_LINE_NUM = "LOG_LINE_NUM";

    /**
     * 默认日志参数 最大长度
     */
    public static final String INIT_MAX_LEN = "5000";

    /**
     * 默认日志 异常 最大行数
     */
    public static final String INIT_MAX_LINE_NUM = "500";


    @Override
    public void onAllProfiles(ConfigurableEnvironment env, SpringApplication application) {
        Log4j2Properties log4Props = getLog4j2Properties(env);
        String appName = PropertySourceUtils.getServiceName(env);
        String logDir = log4Props.getLogDir();
        String fileName;
        if (StringUtils.isNotBlank(logDir)) {
            // For logDir "/var/log" and service "order" this gives "/var/log/order/order.log";
            // without a logDir it gives "/data/logs/order/order.log".
            fileName = logDir + SEPARATOR_STR + appName + SEPARATOR_STR + appName + LOG_FILE_SUFFIX;
        } else {
            // 默认日志输出位置
            fileName = DEFAULT_LOG_DIR_PATH + appName + SEPARATOR_STR + appName + LOG_FILE_SUFFIX;
        }
        // log文件 滚动输出 文件名 模式
        String logFilePattern = fileName.substring(0, fileName.lastIndexOf(LOG_FILE_SUFFIX)) + "-%d{yyyy-MM-dd}-%i.log";
        // The rolling pattern drops the .log suffix and appends a date and index, e.g.
        // "/data/logs/order/order-%d{yyyy-MM-dd}-%i.log".
        System.setProperty(LOG_FILE_NAME, fileName);
        System.setProperty(LOG_FILE_PATTERN, logFilePattern);
        // System.setProperty rejects a null value with NullPointerException, so getLogPattern must
        // return non-null here.
        System.setProperty(CONSOLE_LOG_PATTERN, log4Props.getLogPattern());
        // LOG_MAX_LEN and LOG_LINE_NUM feed the ${sys:...} lookups in the Log4j2Const patterns.
        System.setProperty(LOG_MAX_LEN, INIT_MAX_LEN);
        System.setProperty(LOG_LINE_NUM, INIT_MAX_LINE_NUM);
        Log4j2Utils.updateRingBufferSize(log4Props.getRingBufferSize());
        PropertySourceUtils.putToDefaultSource(env, Log4j2Const.LOG_LEVEL_PREFIX + ".root", "info");
        PropertySourceUtils.putToDefaultSource(env, LOGGING_CONFIG, "classpath:log4j2-template.xml");
    }

    /**
     * Binds with a Binder directly because configuration-properties beans do not exist yet during
     * environment post-processing. When nothing is set under the prefix, a fresh instance with its
     * field defaults is returned.
     */
    private Log4j2Properties getLog4j2Properties(ConfigurableEnvironment env) {
        Binder binder = Binder.get(env);
        BindResult<Log4j2Properties> bindResult = binder.bind(Log4j2Const.LOG_PREFIX, Bindable.of(Log4j2Properties.class));
        Log4j2Properties log4Props;
        if (bindResult.isBound()) {
            log4Props = bindResult.get();
        } else {
            log4Props = new Log4j2Properties();
        }
        return log4Props;
    }


}
