/*
 * Test helpers drive activities through Robolectric's lifecycle the way a user moves between
 * screens, and read what the screens show. Callers chain launch, tap, open and back. open adopts
 * the intent a tap queued and stops the caller, and back destroys the finished screen and resumes
 * the one under it. Views are read after idling the main looper, so posted work has run first.
 */
package com.dorlatix.mimo.babytracker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorlatix.mimo.babytracker.database.Baby;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Walks the app's screens as a user would: launcher, taps that open screens, back. */
final class Screens {

    private Screens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Saves first because the id exists only after save, then stores it as the selected baby in
     * Preferences before any activity starts.
     */
    static Baby selectedBaby(String name, int gender) {
        Baby baby = new Baby(name, gender, Calendar.getInstance());
        baby.save();
        Preferences.setSelectedBaby(app(), baby.getId());
        return baby;
    }

    /** Starts what the launcher starts: the app's MAIN/LAUNCHER activity. */
    @SuppressWarnings("unchecked")
    static ActivityController<MainActivity> launch() {
        // Resolved through the package manager so the manifest's launcher entry is checked too;
        // setup runs the activity from create through resume.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** The screen that from started last opens over it, and from goes to the background. */
    static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> screen) {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Moves from into the stopped state before the new screen starts, matching the order that
        // back later undoes with restart and resume.
        from.pause().stop();
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** top has finished itself; the user is back on under. */
    static void back(ActivityController<?> top, ActivityController<?> under) {
        assertTrue(top.get().isFinishing());
        top.pause().stop().destroy();
        under.restart().resume();
    }

    static void drawerItem(MainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    static void tap(Activity activity, int id) {
        // performClick returns true only when a click listener ran, so a tap on a view without one
        // fails here.
        assertTrue(activity.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView list(Activity activity, int listId) {
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(listId);
        // Robolectric does no real layout; measuring and laying out at a fixed 1080 by 4000 px
        // makes the RecyclerView create its rows, so getChildCount counts only the rows that fit
        // that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The texts of view id in each row that the list shows. */
    static List<String> rows(Activity activity, int listId, int id) {
        RecyclerView list = list(activity, listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    static View rowView(Activity activity, int listId, int row) {
        return list(activity, listId).getChildAt(row);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
