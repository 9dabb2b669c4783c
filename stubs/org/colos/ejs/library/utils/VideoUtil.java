// Stand-in for org.colos.ejs.library.utils.VideoUtil of the EJS runtime: holds only what this project calls.
package org.colos.ejs.library.utils;

/**
 * Video capture helper of a simulation; the project only creates one.
 */
public class VideoUtil {

    /** A helper that records nothing. */
    public VideoUtil() {
    }
}
