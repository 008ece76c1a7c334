package cn.telrilio.log4j2.lookup;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.lookup.AbstractLookup;
import org.apache.logging.log4j.core.lookup.LookupResult;
import org.apache.logging.log4j.core.lookup.StrLookup;

/**
 * <p>ClassName: PatternLookup</p>
 * <p>Description: ${ishowSys:KEY}: 读取系统属性中的 pattern，并继续替换其中的 ${...}</p>
 * Log4j2 does not substitute inside a ${sys:...} value; the patterns that Log4j2ConfigInjector
 * sets come from the application's own settings and nest ${sys:LOG_MAX_LEN} and the like.
 */
@Plugin(name = "ishowSys", category = StrLookup.CATEGORY)
public class PatternLookup extends AbstractLookup {

    /**
     * Null when the system property is not set.
     */
    @Override
    public String lookup(LogEvent event, String key) {
        return System.getProperty(key);
    }

    @Override
    public LookupResult evaluate(LogEvent event, String key) {
        String value = lookup(event, key);
        // Null marks the key as unresolved. Allowing evaluation in the value lets Log4j2 go on to
        // replace nested ${...}, such as ${sys:LOG_MAX_LEN}.
        return value == null ? null : new LookupResult() {
            @Override
            public String value() {
                return value;
            }

            @Override
            public boolean isLookupEvaluationAllowedInValue() {
                return true;
            }
        };
    }
}
