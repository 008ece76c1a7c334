/*
 * Log4j2 pattern converter that renders an inner pattern and then shortens what it wrote.
 * newInstance parses the first option into formatters with the PatternLayout parser and takes the
 * second option as this pattern's limit. format runs those formatters into the shared builder and
 * then cuts only its own output. The limit comes from the static maxLength once setMaxLength has
 * been called, so one call changes every instance; otherwise it comes from the pattern.
 */
package cn.telrilio.log4j2.converter;

import java.util.List;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.apache.logging.log4j.core.pattern.ConverterKeys;
import org.apache.logging.log4j.core.pattern.LogEventPatternConverter;
import org.apache.logging.log4j.core.pattern.PatternConverter;
import org.apache.logging.log4j.core.pattern.PatternFormatter;

/**
 * <p>ClassName: MaxLengthConverter</p>
 * <p>Description: %ishowMaxLen{pattern}{n}: 输出内层 pattern，截断到最大长度</p>
 */
@Plugin(name = "ishowMaxLen", category = PatternConverter.CATEGORY)
@ConverterKeys({"ishowMaxLen"})
public final class MaxLengthConverter extends LogEventPatternConverter {

    /**
     * Set by setMaxLength for every instance; until then each instance keeps the n of its pattern.
     */
    private static volatile Integer maxLength;

    private final List<PatternFormatter> formatters;

    private final int patternLength;

    private MaxLengthConverter(List<PatternFormatter> formatters, int patternLength) {
        super("ishowMaxLen", null);
        this.formatters = formatters;
        this.patternLength = patternLength;
    }

    // Log4j2 passes the braces' contents as options; a wrong count logs an error and returns null,
    // and a non-numeric length makes parseInt throw.
    public static MaxLengthConverter newInstance(Configuration config, String[] options) {
        if (options.length != 2) {
            LOGGER.error("ishowMaxLen expects a pattern and a length, got {} options", options.length);
            return null;
        }
        List<PatternFormatter> formatters = PatternLayout.createPatternParser(config).parse(options[0]);
        return new MaxLengthConverter(formatters, Integer.parseInt(options[1].trim()));
    }

    public static void setMaxLength(int length) {
        maxLength = length;
    }

    @Override
    public void format(LogEvent event, StringBuilder toAppendTo) {
        // Marks where this converter's output begins, so earlier text in the builder is neither
        // measured nor cut.
        int start = toAppendTo.length();
        for (PatternFormatter formatter : formatters) {
            formatter.format(event, toAppendTo);
        }
        // The volatile field is read once, so the check and the cut use the same limit even if
        // setMaxLength runs meanwhile.
        Integer length = maxLength;
        int limit = length != null ? length : patternLength;
        // With limit 40 and 60 characters appended, setLength(start + 40) drops the last 20;
        // output at or under the limit is left as is.
        if (toAppendTo.length() - start > limit) {
            toAppendTo.setLength(start + limit);
        }
    }
}
