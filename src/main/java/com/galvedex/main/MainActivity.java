/*
 * Hosts the app's main screen: a navigation drawer whose items either swap a fragment into the
 * content frame or start a separate activity, and a floating action button that expands into three
 * launchers for a new note, a new active game and a new game. onCreate wires the drawer, the
 * night-mode switch, the account email header and the first screen, and the action bar's home
 * button then opens the drawer. The isFABOpen flag is shared by the open, close and click handlers
 * so each transition runs once. Opening the drawer refreshes the active game count beside its menu
 * item, and onResume hides the account entry once the license check passes.
 */
package com.galvedex.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.dorririx.SharedValues;
import com.renritor.R;
import com.galvedex.activegame.ActiveGameFragment;
import com.galvedex.graph.GraphFragment;
import com.galvedex.helpers.DayNightMode;
import com.galvedex.history.HistoryFragment;
import com.galvedex.login.LoginActivity;
import com.galvedex.newgame.NewActiveGame;
import com.galvedex.newgame.NewGame;
import com.galvedex.note.NewNote;
import com.galvedex.note.NoteViewPagerFragment;
import com.galvedex.overview.StatisticsViewPagerFragment;
import com.galvedex.settings.SettingsActivity;
import com.galvedex.tools.ToolsViewPagerFragment;
import com.privelin.factory.ServiceFactory;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds this activity so the anonymous listeners below can reach it as
     * MainActivity.this.context.
     */
    private Activity context;
    /**
     * Action view of the active games drawer item. It is set in setActiveGameCountBubbleView and
     * refreshed each time the drawer opens; it is null until then, which
     * refreshActiveGameCountBubbleText guards against.
     */
    private TextView mActiveGameCountBubble;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.fabLayoutNewNote)
    LinearLayout fabNewNote;
    @BindView(R.id.fabLayoutNewActiveGame)
    LinearLayout fabNewActiveGame;
    @BindView(R.id.fabLayoutNewGame)
    LinearLayout fabNewGame;
    @BindView(R.id.llFabBackground)
    LinearLayout fabBackground;

    /**
     * True while the action button's menu and overlay are shown; showFABMenu and closeFABMenu
     * check it so repeated calls do nothing.
     */
    private boolean isFABOpen = false;
    private boolean mHasValidLicense = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate and setContentView, so the day or night setting is applied
        // before any view of this activity is created.
        new DayNightMode(getApplicationContext()).SetDayOrNightMode();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.mainlayout);
        context = this;
        // Bind must follow setContentView, since it looks up the annotated fields and click
        // targets in the inflated layout.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();

        // The home button shows a menu icon instead of an arrow; onOptionsItemSelected turns its
        // press into opening the drawer.
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeAsUpIndicator(R.drawable.baseline_menu_24);

        // Setup drawer view
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        selectDrawerItem(menuItem);
                        return true;
                    }
                });

        // Handle dark/day mode
        MenuItem item = navigationView.getMenu().findItem(R.id.nav_darkmode);
        // The dark mode drawer item carries a switch as its action view, initialised from the
        // stored night mode flag.
        CompoundButton sw = (CompoundButton) item.getActionView();
        sw.setChecked(SharedValues.getInstance(context).GetIsNightModeActive());
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // Stores the new state, then restarts the app at LoginActivity with the saved
                // email. NEW_TASK with CLEAR_TASK discards every activity on the current stack,
                // this one included, so no screen keeps running in the old mode.
                if (isChecked) {
                    SharedValues.getInstance(MainActivity.this.context).SetIsNightModeActive(true);
                } else {
                    SharedValues.getInstance(MainActivity.this.context).SetIsNightModeActive(false);
                }
                Intent intent = new Intent(MainActivity.this.context, LoginActivity.class);
                intent.putExtra("email", SharedValues.getInstance(MainActivity.this.context).GetEmail());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // Account email info
        View headerView = navigationView.getHeaderView(0);
        TextView navEmail = headerView.findViewById(R.id.txtvEmail);
        navEmail.setText(SharedValues.getInstance(this).GetEmail());

        // Only on a fresh start: after recreation the fragment manager restores the fragment that
        // was showing, and selecting the start item again would replace it.
        if (savedInstanceState == null) {
            selectDrawerItem(getStartMenuItem());
        }

        DrawerLayout.DrawerListener dl = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {}

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {}

            // Refreshes the count bubble so it is current whenever it becomes visible, and hides
            // the action button so it does not float over the open drawer; closing the drawer
            // brings the button back.
            @Override
            public void onDrawerOpened(View drawerView) {
                refreshActiveGameCountBubbleText();
                fab.hide();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                fab.show();
            }
        };
        drawerLayout.addDrawerListener(dl);

        // The bubble is looked up after the listener is attached, but the drawer cannot open
        // before onCreate returns, and the refresh skips a null bubble anyway.
        setActiveGameCountBubbleView();
        showShowcaseView();
    }

    private void setActiveGameCountBubbleView() {
        mActiveGameCountBubble = (TextView) navigationView.getMenu().findItem(R.id.nav_activegames).getActionView();
        mActiveGameCountBubble.setGravity(Gravity.CENTER_VERTICAL);
        mActiveGameCountBubble.setTypeface(null, Typeface.BOLD);
    }

    private void refreshActiveGameCountBubbleText() {

        // Shows the number only when it is positive: a count of 3 gives "3", and a count of 0
        // gives an empty bubble. An exception from the count lookup leaves the previous text
        // unchanged.
        if (mActiveGameCountBubble != null) {
            try {
                int activeGameCount = ServiceFactory.getInstance().getActiveGameService(this).GetActiveGameCount();

                if (activeGameCount > 0) {
                    mActiveGameCountBubble.setText(activeGameCount + "");
                } else {
                    mActiveGameCountBubble.setText("");
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        fab.show();
        // The license is rechecked on every resume, so a license that became valid while another
        // screen was open hides the account entry on return.
        handleLicense(ServiceFactory.getInstance().getAccountService(context).CheckLicense());
    }

    /**
     * Toggles the menu. showFABMenu may refuse to open it when the trial has expired, and in that
     * case isFABOpen stays false.
     */
    @OnClick(R.id.fab)
    void onFabClicked() {
        if (!isFABOpen) {
            showFABMenu();
        } else {
            closeFABMenu();
        }
    }

    /**
     * Each launcher closes the menu after starting its screen, so the overlay is gone on return.
     */
    @OnClick(R.id.fabNewNote)
    void onFabNewNoteClicked() {
        startActivity(new Intent(this, NewNote.class));
        closeFABMenu();
    }

    @OnClick(R.id.fabNewActiveGame)
    void onFabNewActiveGameClicked() {
        startActivity(new Intent(this, NewActiveGame.class));
        closeFABMenu();
    }

    @OnClick(R.id.fabNewGame)
    void onFabNewGameClicked() {
        startActivity(new Intent(this, NewGame.class));
        closeFABMenu();
    }

    /**
     * The overlay covers the screen behind the open menu and tapping it closes the menu; the
     * visibility check ignores taps once it is hidden.
     */
    @OnClick(R.id.llFabBackground)
    void onFabBackgroundClicked() {
        if (fabBackground.getVisibility() == View.VISIBLE) {
            closeFABMenu();
        }
    }

    private void showFABMenu() {

        // The trial check comes first, so with an expired trial the menu never opens and a dialog
        // offering the account screen appears instead.
        if (ServiceFactory.getInstance().getAccountService(context).IsTrialExpired()) {
            showTrialExpiredAlert(context);
        } else if (!isFABOpen) {
            isFABOpen = true;

            fabBackground.setVisibility(View.VISIBLE);

            // The animation only changes the drawn alpha for 100 ms; setAlpha keeps the overlay at
            // 0.9 once it ends.
            AlphaAnimation a = new AlphaAnimation(0.2f, 0.9f);
            a.setDuration(100);
            fabBackground.setAlpha(0.9f);
            fabBackground.startAnimation(a);

            fabNewActiveGame.setVisibility(View.VISIBLE);
            fabNewGame.setVisibility(View.VISIBLE);
            fabNewNote.setVisibility(View.VISIBLE);

            // Rotates the plus icon by 225 degrees and lifts the three launchers by increasing
            // distances (standard_70, standard_130, standard_190), so they stack above the button
            // without overlapping.
            fab.animate().rotation(225);
            fabNewNote.animate().translationY(-getResources().getDimension(R.dimen.standard_70));
            fabNewActiveGame.animate().translationY(-getResources().getDimension(R.dimen.standard_130));
            fabNewGame.animate().translationY(-getResources().getDimension(R.dimen.standard_190));
        }
    }


    private void closeFABMenu() {
        if (isFABOpen) {
            isFABOpen = false;

            // Fades the overlay out and sets its alpha to 0, so a later open starts from
            // invisible.
            AlphaAnimation a = new AlphaAnimation(0.5f, 0.0f);
            a.setDuration(50);
            fabBackground.setAlpha(0.0f);
            fabBackground.startAnimation(a);

            // Resetting rotation and translations to 0 returns every view to its resting position,
            // so the next open animates the same distances again.
            fab.animate().rotation(0);
            fabNewNote.animate().translationY(0);
            fabNewActiveGame.animate().translationY(0);
            fabNewGame.animate().translationY(0);

            fabNewActiveGame.setVisibility(View.GONE);
            fabNewGame.setVisibility(View.GONE);
            fabNewNote.setVisibility(View.GONE);
            fabBackground.setVisibility(View.GONE);
        }
    }

    /**
     * @param menuItem the selected menu item
     */
    public void selectDrawerItem(MenuItem menuItem) {
        // Maps the drawer item to a fragment class. The account and settings items start their own
        // activities and leave the class null, which skips the fragment swap, title change and
        // check mark but still closes the drawer. Any unknown id falls back to the statistics
        // pager.
        Fragment fragment = null;

        Class fragmentClass;
        switch (menuItem.getItemId()) {
            case R.id.nav_activegames:
                fragmentClass = ActiveGameFragment.class;
                break;
            case R.id.nav_account:
                startActivity(new Intent(this, AccountActivity.class));
                fragmentClass = null;
                break;
            case R.id.nav_history:
                fragmentClass = HistoryFragment.class;
                break;
            case R.id.nav_stats:
                fragmentClass = StatisticsViewPagerFragment.class;
                break;
            case R.id.nav_graph:
                fragmentClass = GraphFragment.class;
                break;
            case R.id.nav_notes:
                fragmentClass = NoteViewPagerFragment.class;
                break;
            case R.id.nav_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                fragmentClass = null;
                break;
            case R.id.nav_tools:
                fragmentClass = ToolsViewPagerFragment.class;
                break;
            default:
                fragmentClass = StatisticsViewPagerFragment.class;
        }

        if (null != fragmentClass) {
            try {
                // Each listed fragment class needs a public no-argument constructor for this
                // reflective creation.
                fragment = (Fragment) fragmentClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // replace removes whatever fragment was in the content frame before adding the new
            // one.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();

            setTitle(menuItem.getTitle());
            menuItem.setChecked(true);
            // Closes an open action button menu so its overlay does not stay over the new screen.
            closeFABMenu();
        }

        drawerLayout.closeDrawers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The home id belongs to the menu icon set in onCreate.
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Picks which drawer item to show first. The GoToActiveGame intent extra forces position 3;
     * otherwise the customPrefStartScreen preference string is parsed as a position, with "0" when
     * it is unset. Positions above 4 fall back to 0, so a stored "7" opens item 0 and "2" opens
     * item 2.
     */
    private MenuItem getStartMenuItem() {
        Menu menu = navigationView.getMenu();
        int itemIndex = 0;
        boolean showActiveGame = getIntent().getBooleanExtra("GoToActiveGame", false);

        if (showActiveGame) {
            itemIndex = 3;
        } else {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            itemIndex = Integer.parseInt(sharedPref.getString("customPrefStartScreen", "0"));
        }

        itemIndex = itemIndex > 4 ? 0 : itemIndex;

        return menu.getItem(itemIndex);
    }

    private void handleLicense(boolean isLicenseValid) {

        navigationView.getHeaderView(0);

        // The method only hides the item: an invalid license leaves the item's current visibility
        // as it is.
        if (isLicenseValid) { // Hide the account menu item when licensed
            navigationView.getMenu().findItem(R.id.nav_account).setVisible(false);
        }
    }

    /**
     * The Upgrade button closes the drawer and opens the account screen; Cancel has no callback
     * attached.
     */
    private void showTrialExpiredAlert(Activity context) {
        new MaterialDialog.Builder(context)
                .title("Trial ended")
                .content("Your trial ended. Please upgrade your license to continue.")
                .positiveText("Upgrade")
                .negativeText("Cancel")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        navigateToAccountActivity();
                    }
                })
                .show();
    }

    private void navigateToAccountActivity() {
        drawerLayout.closeDrawers();
        startActivity(new Intent(this, AccountActivity.class));
    }

    private void showShowcaseView() {

        // The flag is cleared before the hint is shown, so the tap target on the action button
        // appears only on the first launch that finds the flag set.
        if (SharedValues.getInstance(context).GetShowShowcaseView()) {
            SharedValues.getInstance(context).SetShowShowcaseView(false);
            TapTargetView.showFor(this, TapTarget.forView(findViewById(R.id.fab), "Hello", "You can create a new session by pressing the '+' icon")
                    .outerCircleColor(R.color.primary_color)
                    .outerCircleAlpha(0.96f)
                    .targetCircleColor(R.color.secondary_color)
                    .titleTextSize(24)
                    .titleTextColor(R.color.white)
                    .descriptionTextSize(17)
                    .descriptionTextColor(R.color.white)
                    .textColor(R.color.white)
                    .drawShadow(true)
                    .cancelable(true)
                    .transparentTarget(true)
                    .targetRadius(60));
        }
    }
}
