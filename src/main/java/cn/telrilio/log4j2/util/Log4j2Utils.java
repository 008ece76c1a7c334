/*
 * Applies log settings from the Spring environment to the running log4j2 setup. updateLength binds
 * the log properties and pushes the message length limit and the stack-trace line count into the
 * two pattern converters. updateLevel binds the level map and sets each named logger, or the root,
 * to the matching log4j2 level. updateRingBufferSize writes a value into log4j2's internal
 * property store by reflection. All members are static, and the private constructor stops
 * instances.
 */
package cn.telrilio.log4j2.util;

import cn.telrilio.log4j2.constant.Log4j2Const;
import cn.telrilio.log4j2.converter.MaxLengthConverter;
import cn.telrilio.log4j2.converter.ThrowablePatternConverter;
import cn.telrilio.log4j2.properties.Log4j2Properties;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.util.PropertiesUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.bind.BindResult;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.boot.context.properties.source.ConfigurationPropertyName;
import org.springframework.boot.logging.LogLevel;
import org.springframework.core.env.ConfigurableEnvironment;

/**
 * log4j2 的工具类便于处理
 **/
public class Log4j2Utils {

    private static final Logger log = LoggerFactory.getLogger(Log4j2Utils.class);

    private static final ConfigurationPropertyName LOGGING_LEVEL = ConfigurationPropertyName.of(Log4j2Const.LOG_LEVEL_PREFIX);

    /**
     * Binds the level properties as logger name to Spring Boot LogLevel, so text values such as
     * "debug" are converted to enum constants.
     */
    private static final Bindable<Map<String, LogLevel>> STRING_LOG_LEVEL_MAP = Bindable.mapOf(String.class,
            LogLevel.class);

    /**
     * Maps Spring Boot levels to log4j2 levels. It is filled once in the static block and only
     * read afterwards.
     */
    private static final Map<LogLevel, org.apache.logging.log4j.Level> LOG_MAP = new HashMap<>(7);

    public static final String ROOT = "root";

    /**
     * Key that updateRingBufferSize writes into log4j2's normalized property map.
     */
    public static final String RING_BUFFER_SIZE = "AsyncLoggerConfig.RingBufferSize";

    static {
        LOG_MAP.put(LogLevel.OFF, org.apache.logging.log4j.Level.OFF);
        LOG_MAP.put(LogLevel.TRACE, org.apache.logging.log4j.Level.TRACE);
        LOG_MAP.put(LogLevel.DEBUG, org.apache.logging.log4j.Level.DEBUG);
        LOG_MAP.put(LogLevel.INFO, org.apache.logging.log4j.Level.INFO);
        LOG_MAP.put(LogLevel.WARN, org.apache.logging.log4j.Level.WARN);
        LOG_MAP.put(LogLevel.ERROR, org.apache.logging.log4j.Level.ERROR);
        LOG_MAP.put(LogLevel.FATAL, org.apache.logging.log4j.Level.FATAL);
    }

    private Log4j2Utils() {
    }

    /**
     * 设置当前的 log 输出的长度
     **/
    public static void updateLength(ConfigurableEnvironment environment) {
        Binder binder = Binder.get(environment);
        BindResult<Log4j2Properties> bind = binder.bind(Log4j2Const.LOG_PREFIX, Log4j2Properties.class);
        Log4j2Properties properties;
        // When nothing binds under the prefix, a new instance supplies the field defaults, so the
        // converters are set to those defaults rather than left as they were.
        if (bind.isBound()) {
            properties = bind.get();
        } else {
            properties = new Log4j2Properties();
        }
        MaxLengthConverter.setMaxLength(properties.getMaxLength());
        if (log.isDebugEnabled()) {
            log.debug("Success update log max length:{}", properties.getMaxLength());
        }
        // The line count is passed as text, so a lineNum of 10 becomes "10".
        ThrowablePatternConverter.updateLineNum(String.valueOf(properties.getLineNum()));
        if (log.isDebugEnabled()) {
            log.debug("Success update throw stack line num:{}", properties.getLineNum());
        }
    }

    /**
     * 通过反射修改 log4j2 内部环境中的 RingBufferSize
     **/
    public static void updateRingBufferSize(Integer ringBufferSize) {
        try {
            // Reads the private environment field of log4j2's shared PropertiesUtil instance, then
            // that object's normalized map, and stores the size there as a string under
            // RING_BUFFER_SIZE.
            Field field = PropertiesUtil.class.getDeclaredField("environment");
            field.setAccessible(true);
            Object log4j2Env = field.get(PropertiesUtil.getProperties());
            Field normalizedField = log4j2Env.getClass().getDeclaredField("normalized");
            normalizedField.setAccessible(true);
            Map<CharSequence, String> map = (Map<CharSequence, String>) normalizedField.get(log4j2Env);
            map.put(RING_BUFFER_SIZE, String.valueOf(ringBufferSize));
        } catch (Exception e) {
            // Any reflective failure, such as a field that is not found, is rethrown unchecked
            // with the original exception as its cause.
            throw new RuntimeException(e);
        }
    }

    /**
     * 根据环境变量的当前值来更新日志级别
     **/
    public static void updateLevel(ConfigurableEnvironment environment) {
        Binder binder = Binder.get(environment);
        // Binds every entry under the level prefix, so a property for foo.bar set to warn gives
        // the pair ("foo.bar", WARN). When none is bound the map is empty and no logger changes.
        Map<String, LogLevel> levels = binder.bind(LOGGING_LEVEL, STRING_LOG_LEVEL_MAP).orElseGet(Collections::emptyMap);
        levels.forEach(Log4j2Utils::configureLogLevel);
    }

    /**
     * Applies one level. The name "root", in any letter case, sets the root logger, and any other
     * name sets that logger and its descendants through Configurator.setAllLevels.
     */
    private static void configureLogLevel(String name, LogLevel level) {
        org.apache.logging.log4j.Level log4jLevel = LOG_MAP.get(level);
        if (ROOT.equalsIgnoreCase(name)) {
            Configurator.setRootLevel(log4jLevel);
        } else {
            Configurator.setAllLevels(name, log4jLevel);
        }
        if (log.isDebugEnabled()) {
            log.debug("Success update log level:{} to:{}", name, level);
        }
    }
}
