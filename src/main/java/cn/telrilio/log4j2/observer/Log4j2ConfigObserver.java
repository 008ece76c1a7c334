/*
 * Whenever the inherited config-change watcher reports a changed key, reapplies the stack-trace
 * limits and the log levels from the stored environment, in the same order the startup refresher
 * uses.
 */
package cn.telrilio.log4j2.observer;

import cn.telrilio.log4j2.util.Log4j2Utils;
import cn.telrilio.starter.common.watcher.ConfigChangedWatcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.Environment;

/**
 * 更新logger配置
 */
public class Log4j2ConfigObserver extends ConfigChangedWatcher implements EnvironmentAware {

    private static final Logger log = LoggerFactory.getLogger(Log4j2ConfigObserver.class);

    private ConfigurableEnvironment environment;

    @Override
    public void onConfigChange(String key, String value) {
        // The guard skips the debug call entirely when debug output is off.
        if (log.isDebugEnabled()) {
            log.debug("Begin rebuild log4j2 instance key:{} value:{}", key, value);
        }
        // 更新最大堆栈信息和日志级别
        Log4j2Utils.updateLength(environment);
        Log4j2Utils.updateLevel(environment);
    }

    @Override
    public boolean support(String key) {
        // Accepts every key, so onConfigChange runs on every environment change, not only on log
        // settings.
        return true;
    }

    @Override
    public void setEnvironment(Environment environment) {
        // The cast requires a ConfigurableEnvironment; it fails with ClassCastException otherwise,
        // and onConfigChange depends on this field being set.
        this.environment = (ConfigurableEnvironment) environment;
    }
}
