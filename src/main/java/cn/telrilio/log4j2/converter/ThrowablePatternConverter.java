/*
 * Log4j2 pattern converter that writes the event's stack trace, capped at a number of lines, and
 * writes nothing when the event has no throwable. The cap is the static lineNum once updateLineNum
 * has set it for every instance, otherwise the count given in the pattern. handlesThrowable
 * returning true stops the layout from appending its own full trace as well.
 */
package cn.telrilio.log4j2.converter;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.pattern.ConverterKeys;
import org.apache.logging.log4j.core.pattern.LogEventPatternConverter;
import org.apache.logging.log4j.core.pattern.PatternConverter;

/**
 * <p>ClassName: ThrowablePatternConverter</p>
 * <p>Description: %ishowEx{n}: 输出异常堆栈，最多 n 行</p>
 */
@Plugin(name = "ishowEx", category = PatternConverter.CATEGORY)
@ConverterKeys({"ishowEx"})
public final class ThrowablePatternConverter extends LogEventPatternConverter {

    /**
     * Set by updateLineNum for every instance; until then each instance keeps the n of its pattern.
     */
    private static volatile Integer lineNum;

    private final int patternLineNum;

    private ThrowablePatternConverter(int patternLineNum) {
        super("ishowEx", "throwable");
        this.patternLineNum = patternLineNum;
    }

    // With no option the cap is Integer.MAX_VALUE, so the whole trace is written; a non-numeric
    // option makes parseInt throw.
    public static ThrowablePatternConverter newInstance(String[] options) {
        boolean hasNum = options != null && options.length > 0;
        return new ThrowablePatternConverter(hasNum ? Integer.parseInt(options[0].trim()) : Integer.MAX_VALUE);
    }

    public static void updateLineNum(String num) {
        // A non-numeric string throws NumberFormatException before the assignment, so the previous
        // value stays in effect.
        lineNum = Integer.valueOf(num.trim());
    }

    @Override
    public void format(LogEvent event, StringBuilder toAppendTo) {
        Throwable thrown = event.getThrown();
        if (thrown == null) {
            return;
        }
        StringWriter writer = new StringWriter();
        thrown.printStackTrace(new PrintWriter(writer));
        // Each printed line is one array element: first the throwable's own line, then its frames,
        // then any cause sections.
        String[] lines = writer.toString().split(System.lineSeparator());
        Integer num = lineNum;
        // Math.min keeps the index inside the array; a cap of 5 writes the exception line plus
        // four frames.
        int limit = Math.min(lines.length, num != null ? num : patternLineNum);
        for (int i = 0; i < limit; i++) {
            // Every line, the first included, is preceded by a separator, so the trace starts
            // below the message.
            toAppendTo.append(System.lineSeparator()).append(lines[i]);
        }
    }

    /**
     * Tells PatternLayout that the stack trace is written here, so it appends no full one.
     */
    @Override
    public boolean handlesThrowable() {
        return true;
    }
}
