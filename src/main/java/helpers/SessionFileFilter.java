package helpers;

import java.io.File;
import java.io.FileFilter;

import views.ViewFinder;

/**
 * Accepts the session files saved under a prefix ("<prefix>_<timestamp>" through ViewFinder.toFileName).
 */
public class SessionFileFilter implements FileFilter {
    public final String prefix;

    public SessionFileFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File file) {
        return file.getName().startsWith(ViewFinder.toFileName(prefix + "_"));
    }
}
