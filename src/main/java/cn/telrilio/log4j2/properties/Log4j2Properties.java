package cn.telrilio.log4j2.properties;

import java.util.Map;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 针对 log4j2 属性的配置
 *
 */
@Data
@ConfigurationProperties(prefix = "ishow.log4j2")
public class Log4j2Properties {

    private String logDir;

    private Map<String, String> level;

    private int maxLength = 500;

    private int lineNum = 50;

    /**
     * The sys: lookups are read from JVM system properties, so LOG_MAX_LEN and LOG_LINE_NUM must
     * be set before this pattern is resolved.
     */
    private String logPattern = "%d{${LOG_DATEFORMAT_PATTERN}} %clr{${LOG_LEVEL_PATTERN}} %X{userId} %X{traceId} %X{spanId} "
            + "%clr{---}{faint} %clr{[%15.15t]}{faint} %clr{%-40.40c{1.}}{cyan} %clr{:}{faint} "
            + "%ishowMaxLen{%m}{${sys:LOG_MAX_LEN}} %ishowEx{${sys:LOG_LINE_NUM}} %n";

    /**
     * 256 * 1024 = 262144 slots, the default passed on as AsyncLoggerConfig.RingBufferSize.
     */
    private Integer ringBufferSize = 256 * 1024;

}
