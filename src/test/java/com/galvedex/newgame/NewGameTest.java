package com.galvedex.newgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.galvedex.login.LoginActivity;
import com.galvedex.login.SynchroniseActivity;
import com.galvedex.main.MainActivity;
import com.galvedex.main.StartActivity;
import com.privelin.factory.ServiceFactory;
import com.renritor.R;
import com.renritor.TestSupport;
import com.welbedex.game.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import webservicestub.WebServiceStub;

@RunWith(RobolectricTestRunner.class)
public class NewGameTest {

    @Test
    public void explore() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.fab).performClick();
        main.findViewById(R.id.fabNewGame).performClick();
        NewGame form = follow(main, NewGame.class);
        System.out.println("--- newgame ---\n" + TestSupport.texts(form.getWindow().getDecorView()));
        addFromDialog(form, R.id.btnAddGametype, R.id.etaddgametype, R.id.btnaddgametype, "Omaha");
        addFromDialog(form, R.id.spbutton, R.id.etaddlocation, R.id.btnaddlocation, "Casino");
        addFromDialog(form, R.id.btnAddNewBlind, R.id.etaddblinds, R.id.btnaddblinds, "1/2");
        System.out.println("sel " + ((Spinner) form.findViewById(R.id.spgame)).getSelectedItem() + " "
                + ((Spinner) form.findViewById(R.id.spinner1)).getSelectedItem() + " " + ((Spinner) form.findViewById(R.id.spblinds)).getSelectedItem());
        Calendar today = Calendar.getInstance();
        ((EditText) form.findViewById(R.id.etbuyin)).setText("100");
        ((EditText) form.findViewById(R.id.etresult)).setText("250");
        pickDate(form.findViewById(R.id.btnstartdate), today);
        pickTime(form.findViewById(R.id.btnstarttime), 10, 0);
        pickDate(form.findViewById(R.id.btnenddate), today);
        pickTime(form.findViewById(R.id.btnendtime), 14, 30);
        form.findViewById(R.id.addpause).performClick();
        Dialog pause = ShadowDialog.getLatestDialog();
        pickDate(pause.findViewById(R.id.btnstartdatepause), today);
        pickTime(pause.findViewById(R.id.btnstarttimepause), 12, 0);
        pickDate(pause.findViewById(R.id.btnenddatepause), today);
        pickTime(pause.findViewById(R.id.btnendtimepause), 12, 30);
        pause.findViewById(R.id.addpausebtn).performClick();
        form.findViewById(R.id.cbIsOnline).performClick();
        ((EditText) form.findViewById(R.id.etCommentBox)).setText("Good table");
        System.out.println("--- filled ---\n" + TestSupport.texts(form.getWindow().getDecorView()));
        shadowOf(form).clickMenuItem(R.id.menu_newgame);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        TestSupport.idleUntil(form::isFinishing);
        for (Game g : ServiceFactory.getInstance().getGameService(main).GetGameList()) {
            System.out.println("game " + g.getName() + " " + g.getProfit() + " " + g.getPause() + " " + g.getGameid() + " " + g.getStartDate() + " " + g.getEndDate());
        }
    }

    private static void addFromDialog(Activity form, int aButton, int aField, int anAdd, String aText) {
        form.findViewById(aButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(aField)).setText(aText);
        dialog.findViewById(anAdd).performClick();
    }

    private static void pickDate(View aButton, Calendar aDay) {
        aButton.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(aDay.get(Calendar.YEAR), aDay.get(Calendar.MONTH), aDay.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void pickTime(View aButton, int anHour, int aMinute) {
        aButton.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(anHour, aMinute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static MainActivity openMain() throws Exception {
        WebServiceStub.ensureStarted();
        TestSupport.logIn(RuntimeEnvironment.getApplication());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        Activity sync = follow(login, SynchroniseActivity.class);
        TestSupport.idleUntil(() -> shadowOf(sync).peekNextStartedActivity() != null);
        Activity start = follow(sync, StartActivity.class);
        return follow(start, MainActivity.class);
    }

    static <T extends Activity> T follow(Activity from, Class<T> aClass) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(aClass.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(aClass, next).setup().get();
    }
}
