/*
 * Accepts file names starting with "libkernel" and ending with "_uc.so", ignoring the directory.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class LibKernelFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        return (name.startsWith("libkernel") && name.endsWith("_uc.so"));
    }
}
