/*
 * Once every singleton bean exists, reapplies the stack-trace length limits and the log levels
 * from the environment captured through EnvironmentAware.
 */
package cn.telrilio.log4j2.basic;

import cn.telrilio.log4j2.util.Log4j2Utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.context.EnvironmentAware;
import org.springframework.core.Ordered;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.Environment;

/**
 * 在所有bean初始化之后，根据环境配置更新log4j2的设置
 */
public class Log4j2PropertiesRefresher implements SmartInitializingSingleton, EnvironmentAware, Ordered {

    private static final Logger log = LoggerFactory.getLogger(Log4j2PropertiesRefresher.class);

    /**
     * Filled by setEnvironment during bean initialisation, which happens before
     * afterSingletonsInstantiated reads it.
     */
    private ConfigurableEnvironment environment;

    @Override
    public void afterSingletonsInstantiated() {
        // 更新输出内容的最大长度和最大行数
        Log4j2Utils.updateLength(environment);
        // 更新日志的级别
        Log4j2Utils.updateLevel(environment);
    }

    @Override
    public int getOrder() {
        return Ordered.HIGHEST_PRECEDENCE;
    }

    @Override
    public void setEnvironment(Environment environment) {
        // The cast requires a ConfigurableEnvironment; any other Environment type throws
        // ClassCastException.
        this.environment = (ConfigurableEnvironment) environment;
    }
}
