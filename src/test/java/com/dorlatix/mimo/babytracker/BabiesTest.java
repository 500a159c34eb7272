/*
 * Robolectric tests of the baby screens: the first-run form, saving and editing a baby, and
 * switching or editing babies from ManageBabiesActivity. Each test drives real activities through
 * the Screens helper. It then checks the stored Baby rows, the selected-baby preference and what
 * the screens show afterwards.
 */
package com.dorlatix.mimo.babytracker;

import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioButton;

import com.dorlatix.mimo.babytracker.activities.ManageBabiesActivity;
import com.dorlatix.mimo.babytracker.activities.forms.AddBabiesActivity;
import com.dorlatix.mimo.babytracker.database.Baby;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BabiesTest {

    /**
     * Reaches the manage screen through its navigation drawer item, as a user would.
     */
    private static ActivityController<ManageBabiesActivity> manage(ActivityController<MainActivity> main) {
        Screens.drawerItem(main.get(), R.id.nav_manage_babies);
        return Screens.open(main, ManageBabiesActivity.class);
    }

    private static void type(AddBabiesActivity form, String name) {
        EditText field = form.findViewById(R.id.babyNameEditText);
        field.setText(name);
    }

    @Test
    public void firstRunOpensTheFormAndLeavingItWithoutSavingClosesTheApp() {
        // No baby is stored here, and the test expects MainActivity to have opened the form on its
        // own.
        ActivityController<MainActivity> main = Screens.launch();
        ActivityController<AddBabiesActivity> form = Screens.open(main, AddBabiesActivity.class);
        form.get().onBackPressed();
        Screens.back(form, main);

        // Leaving the first-run form without saving must leave MainActivity finishing, since it
        // has no baby to show.
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void firstRunAddSavesTheBabyAndSelectsIt() {
        ActivityController<MainActivity> main = Screens.launch();
        ActivityController<AddBabiesActivity> form = Screens.open(main, AddBabiesActivity.class);
        type(form.get(), "Noa");
        ((RadioButton) form.get().findViewById(R.id.boyRadioButton)).setChecked(true);
        ((DatePicker) form.get().findViewById(R.id.birthDatePicker)).updateDate(2026, Calendar.MARCH, 4);
        Screens.tap(form.get(), R.id.saveButton);
        Screens.back(form, main);

        // The only stored baby, since the test started with none.
        Baby saved = Baby.listAll(Baby.class).get(0);
        assertEquals("Noa", saved.getName());
        assertEquals(Constants.GENDER_BOY, saved.getGender());
        // The picked date reaches the saved calendar through FormFields.read in
        // AddBabiesActivity.save.
        assertEquals(2026, saved.getDateofbirth().get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, saved.getDateofbirth().get(Calendar.MONTH));
        assertEquals(4, saved.getDateofbirth().get(Calendar.DAY_OF_MONTH));
        // A newly added baby becomes the selected one. MainActivity stays open and shows that
        // baby's name as its title.
        assertEquals(saved.getId(), Preferences.getSelectedBaby(Screens.app()).getId());
        assertFalse(main.get().isFinishing());
        assertEquals("Noa", main.get().getTitle().toString());
    }

    @Test
    public void editFromTheHeaderSavesToTheSameBaby() {
        Baby baby = Screens.selectedBaby("Mia", Constants.GENDER_GIRL);
        ActivityController<ManageBabiesActivity> manage = manage(Screens.launch());
        Screens.tap(manage.get(), R.id.selectedBabyLayout);
        ActivityController<AddBabiesActivity> form = Screens.open(manage, AddBabiesActivity.class);

        assertEquals("Mia", Screens.text(form.get(), R.id.babyNameEditText));
        assertTrue(((RadioButton) form.get().findViewById(R.id.girlRadioButton)).isChecked());
        type(form.get(), "Mila");
        ((RadioButton) form.get().findViewById(R.id.boyRadioButton)).setChecked(true);
        Screens.tap(form.get(), R.id.saveButton);
        Screens.back(form, manage);

        // A single row proves the edit updated the existing baby instead of inserting a new one.
        assertEquals(1, Baby.count(Baby.class));
        Baby saved = Baby.findById(Baby.class, baby.getId());
        assertEquals("Mila", saved.getName());
        assertEquals(Constants.GENDER_BOY, saved.getGender());
        // The manage screen's header shows the saved values once the form closes.
        assertEquals("Mila", Screens.text(manage.get(), R.id.selectedBabyName));
        assertEquals("Boy", Screens.text(manage.get(), R.id.selectedBabyGender));
    }

    @Test
    public void manageListsTheOthersAndARowsPopupSelectsOrEditsThatBaby() {
        Screens.selectedBaby("Leo", Constants.GENDER_BOY);
        Baby mia = Screens.selectedBaby("Mia", Constants.GENDER_GIRL);
        ActivityController<ManageBabiesActivity> manage = manage(Screens.launch());
        ManageBabiesActivity screen = manage.get();
        // Mia is shown as selected in the header, and the list holds only the babies that are not
        // selected.
        assertEquals("Mia", Screens.text(screen, R.id.selectedBabyName));
        assertEquals(Collections.singletonList("Leo"), Screens.rows(screen, R.id.babiesRecyclerView, R.id.name_baby_row));

        // Tapping a row opens a popup whose select item makes that row's baby the selected one.
        // The header and the list then swap Leo and Mia.
        Screens.rowView(screen, R.id.babiesRecyclerView, 0).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menuSelectBabyManageBaby));
        assertEquals("Leo", Preferences.getSelectedBaby(Screens.app()).getName());
        assertEquals("Leo", Screens.text(screen, R.id.selectedBabyName));
        assertEquals(Arrays.asList("Mia"), Screens.rows(screen, R.id.babiesRecyclerView, R.id.name_baby_row));

        // The row's options view opens a second popup. Its update item opens the form for that
        // row's baby, passing its id as the extra.
        Screens.rowView(screen, R.id.babiesRecyclerView, 0).findViewById(R.id.textViewOptionsManageBabies).performClick();
        popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menuUpdateBabyManageBaby));
        ActivityController<AddBabiesActivity> form = Screens.open(manage, AddBabiesActivity.class);
        assertEquals(mia.getId().longValue(), form.get().getIntent().getLongExtra("id", 0));
        assertEquals("Mia", Screens.text(form.get(), R.id.babyNameEditText));
    }

    @Test
    public void manageMenuOpensAnEmptyFormAndWithNoSelectedBabyTheFormOpensByItself() {
        Baby baby = Screens.selectedBaby("Mia", Constants.GENDER_GIRL);
        ActivityController<ManageBabiesActivity> manage = manage(Screens.launch());
        shadowOf(manage.get()).clickMenuItem(R.id.add_baby_form);
        ActivityController<AddBabiesActivity> form = Screens.open(manage, AddBabiesActivity.class);
        // The menu's form carries no id extra and opens with an empty name.
        assertFalse(form.get().getIntent().hasExtra("id"));
        assertEquals("", Screens.text(form.get(), R.id.babyNameEditText));

        // With the selected baby deleted, the final open call expects the manage screen to have
        // started the form again on return.
        baby.delete();
        form.get().finish();
        Screens.back(form, manage);
        Screens.open(manage, AddBabiesActivity.class);
    }
}
