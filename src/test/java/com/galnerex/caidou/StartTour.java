package com.galnerex.caidou;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.GuideActivity;
import com.galnerex.caidou.ui.LoginActivity;
import com.galnerex.caidou.ui.other.BaseWelcomeActivity;
import com.example.ui.widget.VerificationEditView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The start command (README): runs the app from its launcher against the backend stand-in and
 * prints what each screen shows, welcome -> guide -> login -> home, saving a PNG of each screen
 * in target/start.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTour extends AppTestBase {

    private int mScreen;

    private void show(Activity activity, Dialog dialog) throws Exception {
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        List<String> buttons = new ArrayList<>();
        collectButtons(root, buttons);
        System.out.println("== " + activity.getClass().getSimpleName() + (dialog != null ? " (dialog)" : ""));
        System.out.println("   texts:   " + String.valueOf(dialog != null ? texts(root) : visibleTexts(activity)).replace('\n', ' '));
        System.out.println("   buttons: " + String.valueOf(buttons).replace('\n', ' '));
        File dir = new File("target/start");
        dir.mkdirs();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(dir, (++mScreen) + "-" + activity.getClass().getSimpleName() + (dialog != null ? "-dialog" : "") + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + png.getPath());
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void collectButtons(View view, List<String> buttons) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof Button || (view instanceof TextView && view.isClickable())) {
            buttons.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectButtons(((android.view.ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }

    @Test
    public void tour() throws Exception {
        System.out.println("Backend stand-in at " + server.url());
        BaseWelcomeActivity welcome = launch(BaseWelcomeActivity.class);
        show(welcome, null);

        GuideActivity guide = followNext();
        Dialog protocol = ShadowDialog.getLatestDialog();
        show(guide, protocol);
        protocol.findViewById(R.id.id_dialog_input_ok).performClick();
        show(guide, null);
        guide.findViewById(R.id.id_guide_jump_over).performClick();

        LoginActivity login = followNext();
        show(login, null);
        ((VerificationEditView) login.findViewById(R.id.username)).getEditTextView().setText("student01");
        ((VerificationEditView) login.findViewById(R.id.password)).getEditTextView().setText("abc12345");
        login.findViewById(R.id.bt_login).performClick();
        idle();

        AppHomeActivity home = followNext();
        show(home, null);
        assertTrue(visibleTexts(home).contains("我的"));
    }
}
