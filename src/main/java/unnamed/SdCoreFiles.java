package unnamed;

import android.content.Context;

import com.uc.webview.export.cyclone.UCCyclone;

import java.io.File;

/**
 * SD 卡上的内核：应用外部文件目录下的 ucore/core.zip；cleanUp 删除它和它解压出的目录
 */
public class SdCoreFiles {

    private static File archive(Context context) {
        return new File(context.getExternalFilesDir(null), "ucore/core.zip");
    }

    /**
     * 压缩包存在时给出它的路径，否则为 null
     */
    public static String getDecFilePath(Context context) {
        File file = archive(context);
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    public static void cleanUp(Context context) {
        File file = archive(context);
        UCCyclone.a(new File(CoreFacade.decompressPathFor(context, file.getAbsolutePath())), true, null);
        file.delete();
    }
}
