package au.jalrara.mini2.ui.widgets.meta;

import au.jalrara.mini2.FunctionalGroup;

import com.google.common.base.Strings;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Filter for functional groups which accepts only (or dis-accepts) vertebrates
 */
class FilterVertebrates implements FunctionalGroupFilter {

    private static final Logger logger = LoggerFactory.getLogger(FilterVertebrates.class);

    private final boolean filterVertebrates;

    /**
     * @param filterVertebrates determines the behaviour of this filter. If filterVertebrates
     * is empty/null/true/yes/1, vertebrates are filtered out and only non-vertebrates are
     * accepted. For any other value, only vertebrates are accepted.
     */
    public FilterVertebrates(final String filterVertebrates) {
        logger.trace("Creating vertebrate filter with argument {}", filterVertebrates);
        // The match is case-sensitive, so "Yes" or "TRUE" select vertebrates only. A null argument
        // counts as empty and filters vertebrates out.
        final String filterVertVal = Strings.nullToEmpty(filterVertebrates);
        Set<String> possibleFilterVertVals = new HashSet<String>() {{
            add("");
            add("yes");
            add("true");
            add("1");
        }};
        this.filterVertebrates = possibleFilterVertVals.contains(filterVertVal);
        logger.trace("Will filter vertebrates? {}", this.filterVertebrates);
    }

    @Override
    public boolean useGroup(FunctionalGroup group) {
        String groupType = group.getGroupType();
        // Only the group types mammal, shark and fish, in any letter case, count as vertebrates.
        boolean isVert = groupType.equalsIgnoreCase("mammal")
                || groupType.equalsIgnoreCase("shark")
                || groupType.equalsIgnoreCase("fish");
        // This is an XOR: with filtering on, a fish gives false and any other type gives true.
        // With filtering off, the results are reversed.
        boolean acceptThisGroup = (filterVertebrates ^ isVert);
        logger.debug("Do we accept group {}? {}", group.getGroupCode(), acceptThisGroup);
        return (filterVertebrates ^ isVert);
    }
}
