/*
 * Supplies the pointcut that PrintAdvice runs on; Log4j2AutoConfiguration sets the advice. A class
 * qualifies when it has @Component, directly or as a meta-annotation, and lacks @NotPrint. Within
 * it, methods need @RequestMapping or @PrintParam and no @NotPrint. Because findAnnotation follows
 * meta-annotations, @RestController and @Service classes qualify, and so do @GetMapping methods.
 */
package cn.telrilio.log4j2.print;

import java.lang.reflect.Method;

import org.springframework.aop.ClassFilter;
import org.springframework.aop.MethodMatcher;
import org.springframework.aop.Pointcut;
import org.springframework.aop.support.AbstractBeanFactoryPointcutAdvisor;
import org.springframework.aop.support.StaticMethodMatcher;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * <p>ClassName: PrintAdvisor</p>
 * <p>Description: 打印参数 Advisor</p>
 *
 */
@Order(Ordered.HIGHEST_PRECEDENCE)
public class PrintAdvisor extends AbstractBeanFactoryPointcutAdvisor {
    /**
     * A single stateless pointcut shared by every instance of this advisor.
     */
    private static final Pointcut POINT_CUT = new Pointcut() {
        @Override
        public ClassFilter getClassFilter() {
            return clazz -> AnnotationUtils.findAnnotation(clazz, Component.class) != null
                    && AnnotationUtils.findAnnotation(clazz, NotPrint.class) == null;
        }

        @Override
        public MethodMatcher getMethodMatcher() {
            return new StaticMethodMatcher() {
                @SuppressWarnings("NullableProblems")
                @Override
                public boolean matches(Method method, Class<?> targetClass) {
                    // Method-level @NotPrint overrides the other two annotations. @PrintParam on a
                    // type is not consulted here; only method annotations decide the match.
                    return (AnnotationUtils.findAnnotation(method, RequestMapping.class) != null
                            || AnnotationUtils.findAnnotation(method, PrintParam.class) != null
                    )
                            && AnnotationUtils.findAnnotation(method, NotPrint.class) == null;
                }
            };
        }
    };

    public Pointcut getPointcut() {
        return POINT_CUT;
    }

}
