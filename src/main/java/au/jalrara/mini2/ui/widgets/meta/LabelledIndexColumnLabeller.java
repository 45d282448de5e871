package au.jalrara.mini2.ui.widgets.meta;

import com.google.common.base.Strings;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Construct label for each table column of the form LABEL SUFFIX, where
 * LABEL is supplied as a constructor argument and SUFFIX is an integer,
 * the array index.
 */
public class LabelledIndexColumnLabeller implements TableColumnLabeller {

    private final static Logger logger = LoggerFactory.getLogger(LabelledIndexColumnLabeller.class);

    private final String labelFormat;

    /**
     * Creates a labeller from a label or format string. A label without "%d" gets
     * " %d" appended; a null, empty or unusable format string yields labels which
     * are just the column index.
     */
    public LabelledIndexColumnLabeller(String format) {
        logger.trace("Creating a labelled column labeller with argument \"{}\"", format);
        String cleanedStr = detectFormatting(format);
        // An unusable or empty format becomes the plain "%d", so labels are just the index.
        if (Strings.isNullOrEmpty(cleanedStr)) {
            labelFormat = "%d";
        } else {
            // For example, "Box" becomes "Box %d", so label(3) is "Box 3". "before %d after" is
            // kept as is. An escaped "%%d" is a literal "%d", so "Box %%d" gets " %d" appended.
            labelFormat = (cleanedStr.replace("%%", "").indexOf("%d") >= 0 ? cleanedStr : cleanedStr + " %d");
        }
        logger.trace("Will use a labelFormat of \"{}\"", labelFormat);
    }

    /**
     * Returns the column label which identifies a group or attribute in the context
     * of a group array. We implement it so that it generates a label by adding
     * the column index to some base label string.
     *
     * @param columnIndex the integer array index
     * @return a string label which identifies a group or attribute in the context
     * of a group array
     */
    @Override
    public String label(int columnIndex) {
        // Only formats that passed detectFormatting reach here. For example, with "Box %%%d",
        // label(2) gives "Box %2".
        return String.format(labelFormat, columnIndex);
    }

    /**
     * Checks whether the String is safe to use as a format string: every % sign
     * must be followed by either "%" or "d", there may be at most one "%d", and
     * the String must not end in a % sign.
     *
     * @param text a string intended for use as a format specifier
     * @return the text if usable, or an empty string if the String is unusable
     */
    private static String detectFormatting(final String text) {
        if (text == null) {
            return "";
        }

        // Starting at -1 makes the first search begin at index 0.
        int idx = -1;                               // iterator offset
        boolean foundFormat = false;                // encountered and matched a d flag
        while ((idx = text.indexOf("%", idx + 1)) >= 0 && idx < text.length()) {
            // This check comes first so that charAt(idx + 1) below cannot run past the end.
            if (idx == text.length() - 1) {            // trailing % sign, not valid
                return "";
            } else if (text.charAt(idx + 1) == 'd') {  // found a % followed by a d
                if (foundFormat) {                     // ohoh .. already found one of these
                    return "";                         // return an unformatted String
                } else {
                    foundFormat = true;
                }
            } else if (text.charAt(idx + 1) == '%') {  // found a % sign, iterate to next position
                idx++;                                 // skip the escaped pair
            } else {
                // Any other conversion, such as %s or "% ", rejects the whole string.
                return "";                             // invalid format string, return an unformatted String
            }
        }
        // Text with no '%' at all is returned unchanged, and the constructor then appends " %d".
        return text;
    }

}
