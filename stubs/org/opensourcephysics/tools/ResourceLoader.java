// Stand-in for org.opensourcephysics.tools.ResourceLoader of the Open Source Physics library: holds only what this project calls.
package org.opensourcephysics.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * The folders searched for resources.
 */
public final class ResourceLoader {

    private static final List<String> SEARCH_PATHS = new ArrayList<String>();

    private ResourceLoader() {
    }

    /** Adds a folder to search for resources, once. */
    public static void addSearchPath(String path) {
        if (path != null && !SEARCH_PATHS.contains(path)) {
            SEARCH_PATHS.add(path);
        }
    }
}
