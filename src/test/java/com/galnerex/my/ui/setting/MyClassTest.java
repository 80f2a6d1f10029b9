package com.galnerex.my.ui.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.example.ui.widget.SEditTextLayout;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.caidou.AppTestBase;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyClassTest extends AppTestBase {

    private MyAddClassActivity openJoinClass(MyClassActivity myClass) throws Exception {
        ((SToolBar) myClass.findViewById(R.id.id_my_class_tool_bar)).getRightView().performClick();
        return followNext();
    }

    private static void typeClassId(MyAddClassActivity join, String classId) {
        ((EditText) ((SEditTextLayout) join.findViewById(R.id.id_change_class_input_old)).getChildAt(0)).setText(classId);
        join.findViewById(R.id.id_change_class_input_ok).performClick();
        idle();
    }

    @Test
    public void showsTheClassWithItsTeacherAndAClassIdMovesTheStudent() throws Exception {
        signIn();
        CoreRouter.getInstance().myActivityMyClass();
        MyClassActivity myClass = followNext();
        List<String> shown = visibleTexts(myClass);
        assertTrue(shown.containsAll(List.of("七年级七年级(1)班", "王老师", "2101", "第一实验中学", "七年级")));

        MyAddClassActivity join = openJoinClass(myClass);
        typeClassId(join, "2102");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("2102", server.last("/student/info/changeclass").param("class_id"));
        assertEquals("七年级(2)班", UserInfoConfigs.getInstance().getClassName());
        assertTrue(visibleTexts(myClass).contains("七年级七年级(2)班"));
        assertTrue(join.isFinishing());
    }

    @Test
    public void wrongClassIdGetsTheServersMessage() throws Exception {
        signIn();
        CoreRouter.getInstance().myActivityMyClass();
        MyAddClassActivity join = openJoinClass(followNext());
        String classId = UserInfoConfigs.getInstance().getClassId();
        int before = server.received().size();

        typeClassId(join, "9999");

        assertEquals("班级不存在，请核对班级编号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received().subList(before, server.received().size()).stream()
                .noneMatch(request -> request.path.equals("/student/info/changeclass")));
        assertEquals(classId, UserInfoConfigs.getInstance().getClassId());
    }
}
