/*
 * Spring Cloud listener that, for each key named in an EnvironmentChangeEvent and accepted by
 * support, reads its current value from the context's environment and passes both to
 * onConfigChange. The context is stored when Spring calls setApplicationContext, which happens
 * before events are delivered.
 */
package cn.telrilio.starter.common.watcher;

import org.springframework.cloud.context.environment.EnvironmentChangeEvent;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationListener;

/**
 * <p>ClassName: ConfigChangedWatcher</p>
 * <p>Description: 监听 EnvironmentChangeEvent，把支持的 key 及其当前值交给 onConfigChange</p>
 */
public abstract class ConfigChangedWatcher implements ApplicationListener<EnvironmentChangeEvent>, ApplicationContextAware {

    private ApplicationContext applicationContext;

    @Override
    public void onApplicationEvent(EnvironmentChangeEvent event) {
        for (String key : event.getKeys()) {
            if (support(key)) {
                // The value is read fresh from the environment and is null when the key no longer
                // resolves.
                onConfigChange(key, applicationContext.getEnvironment().getProperty(key));
            }
        }
    }

    public abstract void onConfigChange(String key, String value);

    public abstract boolean support(String key);

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }
}
