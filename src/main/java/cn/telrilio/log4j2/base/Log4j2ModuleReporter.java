/*
 * Reports this module's name and version to the ModuleReporter base. Both are looked up by
 * ClassUtils from this class, so they describe whichever artifact packages it.
 */
package cn.telrilio.log4j2.base;

import cn.telrilio.starter.common.base.ModuleReporter;
import cn.telrilio.starter.common.util.ClassUtils;

/**
 * <p>ClassName: Log4j2ModuleReporter</p>
 * <p>Description: 模块 log4j2 信息</p>
 *
 */
public class Log4j2ModuleReporter extends ModuleReporter {
    @Override
    public String getVersion() {
        return ClassUtils.getVersion(this.getClass());
    }

    @Override
    public String getName() {
        return ClassUtils.getArtifactId(this.getClass());
    }
}
