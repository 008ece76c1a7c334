package cn.telrilio.log4j2.print;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>ClassName: PrintParam</p>
 * <p>Description: Controller类或者方法上 如果不是 RequestMapping 需要用这个注解 打印日志</p>
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface PrintParam {
}
