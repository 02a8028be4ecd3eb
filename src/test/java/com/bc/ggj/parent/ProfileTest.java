/*
 * Covers the Me area: the profile shown on the personal tab, editing the nickname and gender,
 * uploading a cropped portrait from the album or the camera, and adding, changing and removing a
 * child. Results between activities are fed back by hand with receiveResult, since each screen is
 * started on its own. Each check reads the backend's parents or students rows, and the name test
 * puts the parent's changed fields back at the end.
 */
package com.bc.ggj.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.bc.ggj.parent.ui.MainActivity;
import com.bc.ggj.parent.ui.personal.AddStudentActivity;
import com.bc.ggj.parent.ui.personal.EditDetailActivity;
import com.bc.ggj.parent.ui.personal.ModifyStudentInfoActivity;
import com.bc.ggj.parent.ui.personal.PersonalCenterActvity;
import com.bc.ggj.parent.ui.personal.RegistrationInfoManageActivity;
import com.bc.ggj.parent.util.image.CropImageActivity;
import com.google.gson.JsonObject;

/** Me: the profile and the children. */
public class ProfileTest extends AppTest {

    static View meTab() {
        // Logs in and returns the personal tab view of a fresh MainActivity.
        AccountTest.logIn("13800000001", "123456");
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_personal).performClick();
        return AppStartTest.tab(main);
    }

    static JsonObject parent() {
        // The logged-in parent is the first row of the parents table, and tests read and edit that
        // row in place.
        return backend.table("parents").get(0).getAsJsonObject();
    }

    static PersonalCenterActvity profile() {
        PersonalCenterActvity center = start(PersonalCenterActvity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActvity.class));
        // Waits for the nickname field to fill, so callers see a loaded profile.
        waitFor(() -> SearchTest.textOf(center, R.id.nick_content).length() > 0);
        return center;
    }

    @Test
    public void theMeTabShowsTheParentAndEditingANameChangesOnlyThatField() {
        View me = meTab();
        waitFor(() -> "小明妈妈".equals(((android.widget.TextView) me.findViewById(R.id.user_name)).getText().toString()));
        PersonalCenterActvity center = profile();
        // The real name is kept to prove that editing the nickname leaves it unchanged.
        String realName = parent().get("realName").getAsString();
        center.findViewById(R.id.nick_info).performClick();
        Intent edit = nextStarted(center);
        EditDetailActivity editor = start(EditDetailActivity.class, edit);
        ((EditText) editor.findViewById(R.id.edit)).setText("");
        editor.findViewById(R.id.illustrate).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // An empty entry shows the enter-content toast and sets no result.
        assertTrue(shadowOf(editor).getResultIntent() == null);
        ((EditText) editor.findViewById(R.id.edit)).setText("小明爸爸");
        editor.findViewById(R.id.illustrate).performClick();
        // The editor's result is fed back to the center by hand because the two activities were
        // started separately; the center then saves the new nickname.
        shadowOf(center).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitFor(() -> "小明爸爸".equals(parent().get("nickName").getAsString()));
        assertEquals(realName, parent().get("realName").getAsString());
        // A fresh profile screen reads from the backend, so it shows the saved nickname.
        PersonalCenterActvity reloaded = profile();
        assertEquals("小明爸爸", SearchTest.textOf(reloaded, R.id.nick_content));
        reloaded.findViewById(R.id.sex_info).performClick();
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.man_info).performClick();
        // Choosing the male entry stores gender "1".
        waitFor(() -> "1".equals(parent().get("gender").getAsString()));
        // Puts the nickname and gender 2 back so later tests see the original parent.
        parent().addProperty("nickName", "小明妈妈");
        parent().addProperty("gender", 2);
    }

    @Test
    public void aCroppedPortraitIsUploadedAndShown() throws Exception {
        AccountTest.logIn("13800000001", "123456");
        PersonalCenterActvity center = profile();
        // Writes a 40 by 20 PNG into the cache directory to serve as the album picture.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        center.findViewById(R.id.portriat_info).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second chooser entry. The next launch intent is then taken as the album
        // request.
        choose.getListView().performItemClick(null, 1, 1);
        waitFor(() -> true);
        Intent albumRequest = nextStarted(center);
        // The album's answer carries the file's uri and must lead on to the crop screen.
        shadowOf(center).receiveResult(albumRequest, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> true);
        Intent crop = nextStarted(center);
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        CropImageActivity cropper = start(CropImageActivity.class, crop);
        cropper.findViewById(R.id.crop_sure).performClick();
        // The portrait path is read before the crop result arrives, so a change shows the upload
        // finished.
        String before = parent().get("portrait").getAsString();
        shadowOf(center).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitFor(() -> !before.equals(parent().get("portrait").getAsString()));
        // The new path, fetched from the picture base URL, must return bytes that decode as a
        // bitmap.
        java.net.URL served = new java.net.URL(com.bc.ggj.parent.base.URLConfig.baseUrl_pic_oss + parent().get("portrait").getAsString());
        byte[] bytes = served.openStream().readAllBytes();
        assertTrue(bytes.length > 0 && android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length) != null);
    }

    @Test
    public void aPhotoFromTheCameraGoesOnToTheCropScreen() {
        AccountTest.logIn("13800000001", "123456");
        PersonalCenterActvity center = profile();
        // the host can't hand a file to a camera, so the camera's answer comes as the system sends it
        deliverResult(center, PersonalCenterActvity.PHOTOHRAPH, android.app.Activity.RESULT_OK, null);
        assertEquals(CropImageActivity.class.getName(), nextStarted(center).getComponent().getClassName());
    }

    @Test
    public void aChildIsAddedChangedAndRemoved() {
        AccountTest.logIn("13800000001", "123456");
        RegistrationInfoManageActivity list = start(RegistrationInfoManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegistrationInfoManageActivity.class));
        ListView children = (ListView) list.findViewById(R.id.name_manage_list);
        // The account starts with two children.
        waitFor(() -> children.getAdapter() != null && children.getAdapter().getCount() == 2);
        list.findViewById(R.id.rs_ll_add).performClick();
        AddStudentActivity add = start(AddStudentActivity.class, nextStarted(list));
        ((EditText) add.findViewById(R.id.et_name)).setText("小刚");
        add.findViewById(R.id.sex_info).performClick();
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.man_info).performClick();
        add.findViewById(R.id.age_info).performClick();
        DatePickerDialog future = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A birthday next year must be refused with the choose-age toast, and the students table
        // keeps its 2 rows.
        future.updateDate(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1, 2, 8);
        future.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        add.findViewById(R.id.tvSaveInfo).performClick();
        assertEquals("请选择学生年龄", ShadowToast.getTextOfLatestToast());
        assertEquals(2, backend.table("students").size());
        add.findViewById(R.id.age_info).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 is March and the birthday is stored as
        // "2019-3-8" without zero padding.
        picker.updateDate(2019, 2, 8);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        add.findViewById(R.id.tvSaveInfo).performClick();
        waitFor(() -> add.isFinishing());
        // The new child is the last row of the students table.
        JsonObject child = backend.table("students").get(backend.table("students").size() - 1).getAsJsonObject();
        assertEquals("小刚", child.get("studentName").getAsString());
        assertTrue(child.get("birthday").getAsString().equals("2019-3-8"));

        RegistrationInfoManageActivity again = start(RegistrationInfoManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegistrationInfoManageActivity.class));
        ListView rows = (ListView) again.findViewById(R.id.name_manage_list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        // Edits the third row, the child just added at index 2.
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.edit_symbol).performClick();
        ModifyStudentInfoActivity modify = start(ModifyStudentInfoActivity.class, nextStarted(again));
        modify.findViewById(R.id.age_info).performClick();
        DatePickerDialog picker2 = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 5 is June, so the stored birthday becomes "2019-6-9" while the name stays the
        // same.
        picker2.updateDate(2019, 5, 9);
        picker2.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        modify.findViewById(R.id.illustrate).performClick();
        waitFor(() -> child.get("birthday").getAsString().equals("2019-6-9"));
        assertEquals("小刚", child.get("studentName").getAsString());

        // Restarts the modify screen with the same intent so the delete acts on the same child.
        ModifyStudentInfoActivity remove = start(ModifyStudentInfoActivity.class, modify.getIntent());
        remove.findViewById(R.id.delete_bt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the delete removes the row, and the table is back to 2 children.
        waitFor(() -> backend.table("students").size() == 2);
        RegistrationInfoManageActivity after = start(RegistrationInfoManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegistrationInfoManageActivity.class));
        ListView left = (ListView) after.findViewById(R.id.name_manage_list);
        // A fresh list must also show only 2 children.
        waitFor(() -> left.getAdapter() != null && left.getAdapter().getCount() == 2);
    }
}
