/*
 * Accepts text that parses as a URI with a scheme. File URIs need an existing path, http and https
 * pass without any connection being made, and every other scheme fails.
 */
package com.brabeza.daterange;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Checks a URI: a file URI whose file exists, or an http(s) address.
 */
public class PatternChecker {

    public boolean matches(String text) {
        URI uri;
        try {
            uri = new URI(text);
        } catch (URISyntaxException e) {
            return false;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        if (scheme.equalsIgnoreCase("file")) {
            // An opaque form such as "file:x" has no path and fails.
            return uri.getPath() != null && new File(uri.getPath()).exists();
        }
        return scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https");
    }
}
