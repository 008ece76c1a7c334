/*
 * Holds the ishow.log4j2 property keys, default limits and two layout patterns. Both patterns pass
 * messages through %ishowMaxLen and exceptions through %ishowEx, with limits taken from the
 * LOG_MAX_LEN and LOG_LINE_NUM system properties that Log4j2ConfigInjector sets.
 */
package cn.telrilio.log4j2.constant;

/**
 * <p>ClassName: Log4j2Const</p>
 * <p>Description: 配置常量</p>
 *
 */
public interface Log4j2Const {

    /**
     * 最大默认长度
     */
    int DEFAULT_MAX_LENGTH = 500;
    /**
     * 最大默认 行数
     */
    int DEFAULT_LINE_NUM = 50;

    /**
     * 配置前缀
     */
    String LOG_PREFIX = "ishow.log4j2";

    /**
     * 是否打印 参数
     */
    String ENABLE_PRINT = "ishow.log4j2.enable-print";

    /**
     * log4j2 level 前置
     */
    String LOG_LEVEL_PREFIX = "ishow.log4j2.level";
    /**
     * 彩色pattern
     */
    String COLOR_LOG_PATTERN = "%d{${LOG_DATEFORMAT_PATTERN}} %clr{${LOG_LEVEL_PATTERN}} %X{userId} %X{traceId} %X{spanId} %clr{---}{faint} %clr{[%15.15t]}{faint} %clr{%-40.40c{1.}}{cyan} %clr{:}{faint} %ishowMaxLen{%m}{${sys:LOG_MAX_LEN}} %ishowEx{${sys:LOG_LINE_NUM}} %n";

    /**
     * Unlike the colored pattern, this one has no styling and renders dates in the GMT+8 zone.
     */
    String NO_STYLE_LOG_PATTERN = "%d{${LOG_DATEFORMAT_PATTERN}}{GMT+8}  ${LOG_LEVEL_PATTERN}  %X{userId} %X{traceId} %X{spanId}  [%t] %c{1.}: %ishowMaxLen{%m}{${sys:LOG_MAX_LEN}}  %ishowEx{${sys:LOG_LINE_NUM}} %n";
}
