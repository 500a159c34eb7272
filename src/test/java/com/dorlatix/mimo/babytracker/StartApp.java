package com.dorlatix.mimo.babytracker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlatix.mimo.babytracker.activities.forms.AddBabiesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start command: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the launcher activity in Robolectric and prints what the screen shows. Robolectric's
 * database is new on every run, so the first-run form opens: a baby (-Dbaby=NAME, "Mia" if none)
 * is typed in and saved there, and the home screen is printed for that baby.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        ActivityController<MainActivity> main = Screens.launch();
        ActivityController<AddBabiesActivity> form = Screens.open(main, AddBabiesActivity.class);
        print(form.get());
        ((EditText) form.get().findViewById(R.id.babyNameEditText)).setText(System.getProperty("baby", "Mia"));
        Screens.tap(form.get(), R.id.saveButton);
        Screens.back(form, main);
        print(main.get());
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
        }
    }
}
