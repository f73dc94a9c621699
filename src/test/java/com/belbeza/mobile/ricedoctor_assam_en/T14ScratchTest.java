package com.belbeza.mobile.ricedoctor_assam_en;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.belbeza.lucid.mobile.app.ui.HistoryActivity;
import com.belbeza.lucid.mobile.app.ui.MainActivity;
import dialogs.InputDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import core.AppContainer;
import static org.robolectric.Shadows.shadowOf;
import static com.belbeza.mobile.ricedoctor_assam_en.SearchJobsTest.*;

@RunWith(RobolectricTestRunner.class)
public class T14ScratchTest {
    static void answer(int button) throws Exception {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + ((TextView) d.findViewById(android.R.id.message)).getText() + " / " + d.getButton(button).getText());
        d.getButton(button).performClick();
        idle(5);
    }
    static void list(HistoryActivity h) {
        ListView l = h.listView;
        l.measure(0,0); l.layout(0,0,1000,2000);
        for (int i = 0; i < h.adapter.getCount(); i++) {
            android.view.View v = h.adapter.getView(i, null, l);
            System.out.println("ROW " + ((TextView) v.findViewById(R.id.name_text_view)).getText() + " | " + ((TextView) v.findViewById(R.id.time_text_view)).getText());
        }
    }
    @Test public void history() throws Exception {
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.action_history);
        HistoryActivity h = (HistoryActivity) next();
        shadowOf(h).clickMenuItem(R.id.action_save_session);
        idle(3);
        answer(DialogInterface.BUTTON_POSITIVE);
        ((InputDialog) h.getSupportFragmentManager().findFragmentByTag("_input_dialog")).input.setText("Empty");
        answer(DialogInterface.BUTTON_POSITIVE);
        list(h);
        main.toggleState(1); idle(5);
        Thread.sleep(5);
        shadowOf(h).clickMenuItem(R.id.action_save_session);
        idle(3);
        ((InputDialog) h.getSupportFragmentManager().findFragmentByTag("_input_dialog")).input.setText("Leaf");
        answer(DialogInterface.BUTTON_POSITIVE);
        list(h);
        main.unselectFeature(1); idle(5);
        System.out.println("REMAINING " + AppContainer.getInstance().getSelectionStore().getRemainingCount());
        shadowOf(h.listView).performItemClick(0);
        idle(2);
        answer(DialogInterface.BUTTON_POSITIVE);
        idle(5);
        System.out.println("REMAINING " + AppContainer.getInstance().getSelectionStore().getRemainingCount());
        System.out.println("SNACK " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        h.onBackPressed();
        System.out.println("RESULT " + shadowOf(h).getResultCode() + " " + shadowOf(h).getResultIntent());
    }
}
