/*
 * Reapplies log4j2 settings from the Spring environment whenever configuration changes. The
 * environment is injected through setEnvironment and must be set before onConfigChange runs. Every
 * change, whatever its key, rebinds the message length, stack line count and logger levels.
 */
package cn.telrilio.log4j2.watcher;

import cn.telrilio.log4j2.util.Log4j2Utils;
import cn.telrilio.starter.common.watcher.ConfigChangedWatcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.Environment;

/**
 * 实现一个 日志日志配置的更新监听
 **/
public class Log4j2ConfigWatcher extends ConfigChangedWatcher implements EnvironmentAware {

    private static final Logger log = LoggerFactory.getLogger(Log4j2ConfigWatcher.class);

    private ConfigurableEnvironment environment;

    @Override
    public void onConfigChange(String key, String value) {
        if (log.isDebugEnabled()) {
            log.debug("Begin rebuild log4j2 instance key:{} value:{}", key, value);
        }
        Log4j2Utils.updateLength(environment);
        Log4j2Utils.updateLevel(environment);
    }

    @Override
    public boolean support(String key) {
        // Accepts every key, so any change triggers a full rebind.
        return true;
    }

    @Override
    public void setEnvironment(Environment environment) {
        // The cast fails if the injected environment is not configurable.
        this.environment = (ConfigurableEnvironment) environment;
    }
}
