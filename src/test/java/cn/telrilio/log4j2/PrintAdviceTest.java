/*
 * Drives the test application's endpoints through MockMvc and calls PrintedBean directly, then
 * checks the "【method】start invoke. param:" lines in captured stdout. It covers how arguments are
 * rendered, the @NotPrint and @PrintParam annotations, the enable switch read from the environment
 * and an argument that cannot be serialized. Logs go to target/test-logs under the service name
 * print.
 */
package cn.telrilio.log4j2;

import cn.telrilio.log4j2.app.TestApplication;
import cn.telrilio.log4j2.constant.Log4j2Const;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.http.MediaType;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.web.servlet.MockMvc;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * Parameter printing in a Spring MVC service; the context is closed after the class so later
 * starts set up logging anew.
 */
@SpringBootTest(classes = TestApplication.class,
        properties = {"spring.application.name=print", "ishow.log4j2.log-dir=target/test-logs"})
@AutoConfigureMockMvc
@DirtiesContext
@ExtendWith(OutputCaptureExtension.class)
class PrintAdviceTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private ConfigurableEnvironment environment;

    @Autowired
    private TestApplication.PrintedBean printedBean;

    @Test
    void printsBodyAloneAndQueryParamsAsList(CapturedOutput output) throws Exception {
        // The handler also takes HttpServletRequest, yet the expected line shows the JSON body
        // alone.
        mvc.perform(post("/params").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"tom\"}"))
                .andExpect(status().isOk());
        // Query parameters are expected as a JSON array in declaration order, with age as the
        // number 3, not the string.
        mvc.perform(get("/params").param("name", "tom").param("age", "3")).andExpect(status().isOk());
        assertThat(output.getOut()).contains("【post】start invoke. param:{\"name\":\"tom\"}")
                .contains("【get】start invoke. param:[\"tom\",3]");
    }

    @Test
    void notPrintStopsAndPrintParamStarts(CapturedOutput output) throws Exception {
        // QuietController carries @NotPrint, so no 【quiet】 line may appear; PrintedBean is a plain
        // component whose @PrintParam method is printed, a single argument as a bare JSON string.
        mvc.perform(get("/quiet")).andExpect(status().isOk());
        printedBean.greet("hi");
        assertThat(output.getOut()).doesNotContain("【quiet】").contains("【greet】start invoke. param:\"hi\"");
    }

    @Test
    void enablePrintIsReadOnEachCall(CapturedOutput output) throws Exception {
        // addFirst gives this source top rank, so it overrides the switch until it is removed; the
        // second request being printed shows the switch is read on each call, not once at start.
        environment.getPropertySources().addFirst(new MapPropertySource("off", Map.of(Log4j2Const.ENABLE_PRINT, "false")));
        mvc.perform(get("/params").param("name", "off").param("age", "1")).andExpect(status().isOk());
        environment.getPropertySources().remove("off");
        mvc.perform(get("/params").param("name", "on").param("age", "2")).andExpect(status().isOk());
        assertThat(output.getOut()).doesNotContain("\"off\"").contains("param:[\"on\",2]");
    }

    @Test
    void unserializableArgumentWarnsAndStillRuns(CapturedOutput output) {
        // Jackson by default fails on an object with no properties, so printing fails; the method
        // must still run and return, with only a warning logged.
        assertThat(printedBean.greet(new Object())).isEqualTo("done");
        assertThat(output.getOut()).contains("【greet】print param fail");
    }
}
