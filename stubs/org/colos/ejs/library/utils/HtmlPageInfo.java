// Stand-in for org.colos.ejs.library.utils.HtmlPageInfo of the EJS runtime: holds only what this project calls.
package org.colos.ejs.library.utils;

import java.util.Objects;

/**
 * A help page of a simulation in one locale; equal pages count once in a set.
 */
public final class HtmlPageInfo {

    private final LocaleItem localeItem;
    private final String pageURL;
    private final String pageTitle;

    /** A page at the given URL with the given title, written for the given locale. */
    public HtmlPageInfo(LocaleItem localeItem, String pageURL, String pageTitle) {
        this.localeItem = localeItem;
        this.pageURL = pageURL;
        this.pageTitle = pageTitle;
    }

    /** The page's locale. */
    public LocaleItem getLocaleItem() {
        return localeItem;
    }

    /** Equal when locale, URL and title are equal. */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof HtmlPageInfo)) {
            return false;
        }
        HtmlPageInfo page = (HtmlPageInfo) other;
        return localeItem.equals(page.localeItem) && Objects.equals(pageURL, page.pageURL)
                && Objects.equals(pageTitle, page.pageTitle);
    }

    /** Consistent with equals. */
    @Override
    public int hashCode() {
        return Objects.hash(localeItem, pageURL, pageTitle);
    }
}
