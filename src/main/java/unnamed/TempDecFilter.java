/*
 * Accepts file names that start with "temp_dec_", case-sensitively, and ignores the directory.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class TempDecFilter implements FilenameFilter {
    
    @Override
    public final boolean accept(File dir, String name) {
        return name.startsWith("temp_dec_");
    }
}
