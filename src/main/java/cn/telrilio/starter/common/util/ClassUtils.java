package cn.telrilio.starter.common.util;

/**
 * <p>ClassName: ClassUtils</p>
 * <p>Description: 读取类所在 jar 的 manifest（Implementation-Title / Implementation-Version）</p>
 */
public final class ClassUtils {

    private ClassUtils() {
    }

    /**
     * Null when the class is not loaded from a jar with these manifest entries.
     */
    public static String getArtifactId(Class<?> clazz) {
        return clazz.getPackage().getImplementationTitle();
    }

    /**
     * Null on the same terms as getArtifactId; reads Implementation-Version through the class's
     * package.
     */
    public static String getVersion(Class<?> clazz) {
        return clazz.getPackage().getImplementationVersion();
    }
}
