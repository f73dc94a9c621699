package com.belbeza.mobile.ricedoctor_assam_en;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntityJobsTest {

    /** Starts the app from the launcher up to the main screen. */
    static MainActivity startMain() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        while (!(activity instanceof MainActivity)) {
            activity = open(intent);
            if (activity.findViewById(R.id.continue_button) != null) activity.findViewById(R.id.continue_button).performClick();
            intent = next();
        }
        return (MainActivity) activity;
    }

    static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    static Intent next() throws Exception {
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    static void idle() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }

    static void dump(View view, String indent) {
        if (!view.isShown()) return;
        String s = indent + view.getClass().getSimpleName() + (view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "");
        if (view instanceof TextView) s += " '" + ((TextView) view).getText() + "'";
        System.out.println(s);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dump(((ViewGroup) view).getChildAt(i), indent + "  ");
    }

    @Test
    public void explore() throws Exception {
        MainActivity main = startMain();
        for (int i = 0; i < 10; i++) idle();
        dump(main.getWindow().getDecorView(), "");
        RecyclerView grid = main.findViewById(R.id.entities_grid);
        grid.getChildAt(1).performClick();
        Intent intent = next();
        System.out.println("NEXT " + intent);
        EntityPagerActivity pager = (EntityPagerActivity) open(intent);
        for (int i = 0; i < 10; i++) idle();
        dump(pager.getWindow().getDecorView(), "");
    }
}
