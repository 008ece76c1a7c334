/*
 * Serves GET and POST on /hello: the GET joins repeated greetings and the POST returns its JSON
 * body unchanged.
 */
package cn.telrilio.example;

import java.util.Collections;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>ClassName: ExampleController</p>
 * <p>Description: 参数会被 starter 打印的接口</p>
 */
@RestController
public class ExampleController {

    @GetMapping("/hello")
    public String hello(@RequestParam String name, @RequestParam int times) {
        // Copies are joined by single spaces, e.g. name=tom, times=2 gives "hello tom hello tom";
        // times=0 gives an empty string and a negative count makes nCopies throw.
        return String.join(" ", Collections.nCopies(times, "hello " + name));
    }

    @PostMapping("/hello")
    public Map<String, Object> echo(@RequestBody Map<String, Object> body) {
        return body;
    }
}
