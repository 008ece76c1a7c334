/*
 * Holds log4j2 settings bound from configuration under the log prefix, and any field left unset
 * keeps the default shown here.
 */
package cn.telrilio.log4j2.properties;

import cn.telrilio.log4j2.constant.Log4j2Const;

import java.util.Map;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 针对 log4j2 属性的配置
 *
 */
@Data
@ConfigurationProperties(prefix = Log4j2Const.LOG_PREFIX)
public class Log4j2Properties {

    private String logDir;

    private Map<String, String> level;

    private int maxLength = Log4j2Const.DEFAULT_MAX_LENGTH;

    private int lineNum = Log4j2Const.DEFAULT_LINE_NUM;

    private String logPattern = Log4j2Const.COLOR_LOG_PATTERN;

    /**
     * Defaults to 256 * 1024 = 262144 entries.
     */
    private Integer ringBufferSize = 256 * 1024;

}
