/*
 * Accepts names starting with "lib" and ending with "_kr_uc.so"; the directory is ignored.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class LibKrFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        return (name.startsWith("lib") && name.endsWith("_kr_uc.so"));
    }
}
