package com.ixnevel.corelib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.utils.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪头像：显示选中的图片，确定后取中间的正方形缩到指定边长，存到 getAvatarPath() + AVATAR_PATH
 */
public class CutActivity extends AppCompatActivity {

    public static final String AVATAR_PATH = "/avatar.jpg";

    private static final String EXTRA_SIZE = "size";

    private Bitmap mBitmap;

    public static void startActivityForResult(Activity activity, Uri uri, int size, int requestCode) {
        Intent intent = new Intent(activity, CutActivity.class);
        intent.setData(uri);
        intent.putExtra(EXTRA_SIZE, size);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 头像文件所在的目录
     */
    public static String getAvatarPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_cut);
        SToolBar toolBar = findViewById(R.id.id_cut_tool_bar);
        toolBar.setLeftClickListener(v -> finish());
        toolBar.setRightClickListener(v -> saveAvatar());
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            mBitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            mBitmap = null;
        }
        if (mBitmap == null) {
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.id_cut_image)).setImageBitmap(mBitmap);
    }

    private void saveAvatar() {
        int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - side) / 2,
                (mBitmap.getHeight() - side) / 2, side, side);
        int size = getIntent().getIntExtra(EXTRA_SIZE, side);
        ImageUtils.qualityCompress(Bitmap.createScaledBitmap(square, size, size, true),
                new File(getAvatarPath(this) + AVATAR_PATH));
        setResult(RESULT_OK);
        finish();
    }
}
