/*
 * Intercepts matched methods and logs the method name and its JSON-serialized arguments at info,
 * then proceeds with the call. It logs only when ishow.log4j2.enable-print is true or unset. The
 * logger is named after the target class. Servlet requests and responses, streams, byte arrays and
 * multipart requests are dropped before serialization. A failed serialization becomes a warning,
 * so it does not stop the invocation.
 */
package cn.telrilio.log4j2.print;

import cn.telrilio.log4j2.constant.Log4j2Const;
import cn.telrilio.starter.common.context.App;
import cn.telrilio.starter.common.util.JsonUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.support.AopUtils;
import org.springframework.util.CollectionUtils;
import org.springframework.web.multipart.MultipartRequest;

/**
 * <p>ClassName: PrintAdvice</p>
 * <p>Description: 打印参数 Advisor 的生成增加</p>
 *
 */
public class PrintAdvice implements MethodInterceptor {
    private static final Logger log = LoggerFactory.getLogger(PrintAdvice.class);

    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {
        if (shouldPrintParam()) {
            // Unwraps the proxy so log lines carry the user's class name rather than a proxy
            // class.
            final Class<?> targetClass = AopUtils.getTargetClass(invocation.getThis());
            final Logger targetLog = LoggerFactory.getLogger(targetClass);
            final String methodName = invocation.getMethod().getName();
            try {
                Object[] args = invocation.getArguments();
                targetLog.info(String.format("【%s】start invoke. param:%s", methodName, JsonUtils.serialize(fixUpArgument(args))));
            } catch (Exception e) {
                targetLog.warn(String.format("【%s】print param fail,error detail:%s", methodName, e.getMessage()));
            }

        }
        // proceed sits outside the try, so exceptions from the target method propagate unchanged;
        // only the logging step is guarded.
        return invocation.proceed();
    }

    /**
     * Returns null when there are no arguments or all are filtered, the lone element for one
     * survivor, and otherwise a list. For example, (HttpServletRequest, dto) logs just dto, while
     * (a, b) logs [a, b].
     */
    private Object fixUpArgument(Object[] args) {
        if (args == null || args.length == 0) {
            return null;
        }
        List<Object> argList = new ArrayList<>();
        for (Object obj : args) {
            if (obj instanceof HttpServletResponse
                    || obj instanceof HttpServletRequest
                    || obj instanceof InputStream
                    || obj instanceof byte[]
                    || obj instanceof OutputStream
                    || obj instanceof MultipartRequest) {
                continue;
            }
            argList.add(obj);
        }
        if (CollectionUtils.isEmpty(argList)) {
            return null;
        }
        // A single remaining argument is logged on its own, not wrapped in a list.
        if (argList.size() == 1) {
            return argList.get(0);
        }

        return argList;
    }

    private boolean shouldPrintParam() {
        // Defaults to true, so printing stays on unless the property is explicitly false.
        return App.getProperty(Log4j2Const.ENABLE_PRINT, Boolean.class, true);
    }


}
