package cn.telrilio.starter.common.context;

import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.Environment;

/**
 * <p>ClassName: App</p>
 * <p>Description: 静态读取运行中应用的配置；启动时经 spring.factories 取得环境</p>
 */
public class App implements ApplicationContextInitializer<ConfigurableApplicationContext> {

    /**
     * Volatile so that threads reading after initialize see the environment set on the startup
     * thread.
     */
    private static volatile Environment environment;

    @Override
    public void initialize(ConfigurableApplicationContext applicationContext) {
        environment = applicationContext.getEnvironment();
    }

    /**
     * Read from the environment on every call; the default when the key is unset or before start.
     */
    public static <T> T getProperty(String key, Class<T> type, T defaultValue) {
        // Copied to a local so the null check and the read use the same instance.
        Environment env = environment;
        return env == null ? defaultValue : env.getProperty(key, type, defaultValue);
    }
}
