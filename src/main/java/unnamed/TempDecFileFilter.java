/*
 * Accepts any file name beginning with "uc_temp_dec_", regardless of directory or suffix.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class TempDecFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        return name.startsWith("uc_temp_dec_");
    }
}
