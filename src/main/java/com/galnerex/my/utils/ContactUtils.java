package com.galnerex.my.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 按联系方式文字自动联系：含电话号码就打开拨号，含邮箱就写邮件，否则复制到剪贴板
 */
public class ContactUtils {

    private static final Pattern PHONE = Pattern.compile("\\d[\\d-]{5,}\\d");
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

    public static void autoContact(String contact) {
        Context context = BuildConfigs.getInstance().getApplication();
        Matcher email = EMAIL.matcher(contact);
        Matcher phone = PHONE.matcher(contact);
        Intent intent;
        if (email.find()) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email.group()));
        } else if (phone.find()) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.group().replace("-", "")));
        } else {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("contact", contact));
            ToastUtils.showShort("已复制到剪贴板");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtils.showShort(contact);
        }
    }
}
