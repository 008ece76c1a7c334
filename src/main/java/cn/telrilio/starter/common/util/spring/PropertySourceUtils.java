package cn.telrilio.starter.common.util.spring;

import java.util.Collections;

import org.springframework.boot.DefaultPropertiesPropertySource;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.Environment;

/**
 * <p>ClassName: PropertySourceUtils</p>
 * <p>Description: 环境属性源工具</p>
 */
public final class PropertySourceUtils {

    public static final String SERVICE_NAME = "spring.application.name";

    private PropertySourceUtils() {
    }

    /**
     * Null when spring.application.name is not set in any source.
     */
    public static String getServiceName(Environment env) {
        return env.getProperty(SERVICE_NAME);
    }

    /**
     * Puts the pair into the last-ranked defaultProperties source, created when absent, so a value
     * from any other source wins; a same key already in defaultProperties is replaced.
     */
    public static void putToDefaultSource(ConfigurableEnvironment env, String key, Object value) {
        // Example: a key set here and also on the command line resolves to the command-line value.
        DefaultPropertiesPropertySource.addOrMerge(Collections.singletonMap(key, value), env.getPropertySources());
    }
}
