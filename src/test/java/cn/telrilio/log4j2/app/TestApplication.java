/*
 * Spring Boot application used by the tests: ParamController maps /params for a JSON POST and for
 * a GET with query parameters, QuietController is marked @NotPrint, and PrintedBean is a non-web
 * component with one @PrintParam method.
 */
package cn.telrilio.log4j2.app;

import cn.telrilio.log4j2.print.NotPrint;
import cn.telrilio.log4j2.print.PrintParam;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Test application that uses the starter, with the beans whose parameters are printed or not.
 */
@SpringBootApplication
public class TestApplication {

    @RestController
    public static class ParamController {
        @PostMapping("/params")
        public Map<String, Object> post(@RequestBody Map<String, Object> body, HttpServletRequest request) {
            return body;
        }

        @GetMapping("/params")
        public String get(@RequestParam String name, @RequestParam int age) {
            // For name=tom and age=3 this returns "tom3".
            return name + age;
        }
    }

    @RestController
    @NotPrint
    public static class QuietController {
        @GetMapping("/quiet")
        public String quiet() {
            return "quiet";
        }
    }

    @Component
    public static class PrintedBean {
        @PrintParam
        public String greet(Object arg) {
            // Returns "done" for any argument, so a test can see the call completed even when
            // printing its argument failed.
            return "done";
        }
    }
}
