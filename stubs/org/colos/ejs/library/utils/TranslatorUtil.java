// Stand-in for org.colos.ejs.library.utils.TranslatorUtil of the EJS runtime: holds only what this project calls.
package org.colos.ejs.library.utils;

/**
 * Translator of a simulation's texts; the project only creates one.
 */
public class TranslatorUtil {

    /** A translator with no translations. */
    public TranslatorUtil() {
    }
}
