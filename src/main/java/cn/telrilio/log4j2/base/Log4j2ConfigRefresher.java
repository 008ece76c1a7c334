/*
 * Once all singletons are created, applies length limits and log levels from the current
 * environment. It passes the environment to Log4j2Utils.updateLength and then updateLevel. The
 * environment arrives through setEnvironment, which the container calls before
 * afterSingletonsInstantiated.
 */
package cn.telrilio.log4j2.base;

import cn.telrilio.log4j2.util.Log4j2Utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.context.EnvironmentAware;
import org.springframework.core.Ordered;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.Environment;

/**
 * <p>ClassName：Log4j2ConfigRefresher</p>
 * <p>Description：log4j2 动态刷新配置</p>
 *
 */
public class Log4j2ConfigRefresher implements SmartInitializingSingleton, EnvironmentAware, Ordered {
    private static final Logger log = LoggerFactory.getLogger(Log4j2ConfigRefresher.class);
    private ConfigurableEnvironment environment;

    public void afterSingletonsInstantiated() {
        Log4j2Utils.updateLength(environment);
        Log4j2Utils.updateLevel(environment);
    }

    @Override
    public void setEnvironment(Environment env) {
        // The cast relies on the context supplying a ConfigurableEnvironment; any other
        // Environment type throws ClassCastException here.
        this.environment = (ConfigurableEnvironment) env;
    }

    @Override
    public int getOrder() {
        return Ordered.HIGHEST_PRECEDENCE;
    }
}
