/*
 * Supplies one module's name and version, which ExampleApplication logs at start.
 */
package cn.telrilio.starter.common.base;

/**
 * <p>ClassName: ModuleReporter</p>
 * <p>Description: 模块名称与版本</p>
 */
public abstract class ModuleReporter {

    public abstract String getName();

    public abstract String getVersion();
}
