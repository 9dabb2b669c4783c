// Stand-in for org.colos.ejs.library.utils.LocaleItem of the EJS runtime: holds only what this project calls.
package org.colos.ejs.library.utils;

import java.util.Arrays;
import java.util.Locale;

/**
 * A locale a simulation can show its texts in: "default" or a language such as "es" or "es_ES".
 */
public final class LocaleItem {

    private static final String DEFAULT = "default";

    private final String keyword;

    private LocaleItem(String keyword) {
        this.keyword = keyword;
    }

    /** The item for "default" or for an ISO language (with optional country), null for anything else. */
    public static LocaleItem getLocaleItem(String name) {
        if (name == null) {
            return null;
        }
        if (name.equals(DEFAULT)) {
            return new LocaleItem(DEFAULT);
        }
        String[] parts = name.split("_", -1);
        if (parts.length > 2 || !Arrays.asList(Locale.getISOLanguages()).contains(parts[0])
                || parts.length == 2 && !Arrays.asList(Locale.getISOCountries()).contains(parts[1])) {
            return null;
        }
        return new LocaleItem(name);
    }

    /** True for the default locale. */
    public boolean isDefaultItem() {
        return keyword.equals(DEFAULT);
    }

    /** Equal when both name the same locale. */
    @Override
    public boolean equals(Object other) {
        return other instanceof LocaleItem && ((LocaleItem) other).keyword.equals(keyword);
    }

    /** Consistent with equals. */
    @Override
    public int hashCode() {
        return keyword.hashCode();
    }

    /** The locale's name. */
    @Override
    public String toString() {
        return keyword;
    }
}
