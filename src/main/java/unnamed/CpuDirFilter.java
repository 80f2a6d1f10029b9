/*
 * Accepts files named "cpu" plus one or more digits.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public final class CpuDirFilter implements FileFilter {
    private Pattern cpuPattern = Pattern.compile("cpu[0-9]+", 0);

    @Override
    public final boolean accept(File file) {
        // Whole-name match: "cpu12" passes, "cpu" and "cpu1a" fail.
        return cpuPattern.matcher(file.getName()).matches();
    }
}
