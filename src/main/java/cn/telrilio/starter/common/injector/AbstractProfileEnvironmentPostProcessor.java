/*
 * Spring Boot EnvironmentPostProcessor that only hands the environment and application on to a
 * subclass's onAllProfiles.
 */
package cn.telrilio.starter.common.injector;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.env.EnvironmentPostProcessor;
import org.springframework.core.env.ConfigurableEnvironment;

/**
 * <p>ClassName: AbstractProfileEnvironmentPostProcessor</p>
 * <p>Description: 环境准备完成后（所有 profile 的配置已加载）回调 onAllProfiles</p>
 */
public abstract class AbstractProfileEnvironmentPostProcessor implements EnvironmentPostProcessor {

    @Override
    public void postProcessEnvironment(ConfigurableEnvironment environment, SpringApplication application) {
        onAllProfiles(environment, application);
    }

    /**
     * Runs before the application context exists, so a subclass can change the environment but
     * cannot use beans.
     */
    public abstract void onAllProfiles(ConfigurableEnvironment env, SpringApplication application);
}
