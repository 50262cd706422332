/*
 * Opens the help centre the way the main drawer does and walks each of its screens against the
 * backend: privacy policy, college list and search, quick start, manuals, and customer requests.
 * setUp builds Base2Activity, adds MainDrawerMenuFragment, picks item 0 and builds
 * InstructionsActivity from the intent that pick started. open clicks a view and builds the screen
 * that the click asked for, checking its class. start does that second half alone, and loadedUrl
 * uses it to read the address a WebViewActivity loaded. Error paths are reached by setting the
 * app.server property to OFFLINE, and TestBackend.url points the app back before the server is
 * needed again.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.dao.UserManualsDao;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.UserMe;
import im.helmsman.helmsmanandroid.presenter.UseManualsPresenter;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.ui.fragment.MainDrawerMenuFragment;
import im.helmsman.helmsmanandroid.view.SearchView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javy.lib.jsave.JSave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The help centre, each screen started as the instructions menu (drawer item 0) starts it. */
@RunWith(RobolectricTestRunner.class)
public class InstructionsActivityTest {
    /** Nothing listens there; setUp points the app back at the backend. */
    private static final String OFFLINE = "http://127.0.0.1:1/";
    /**
     * The instructions menu built in setUp, from which each test opens its screen.
     */
    private InstructionsActivity menu;

    @Before
    public void setUp() {
        // Each test starts with the app pointed at the backend, since some tests switch it to
        // OFFLINE.
        TestBackend.url();
        Base2Activity main = Robolectric.setupActivity(Base2Activity.class);
        MainDrawerMenuFragment drawer = new MainDrawerMenuFragment();
        // commitNow attaches the fragment right away, so onItemClick below can start an activity
        // from it.
        main.getFragmentManager().beginTransaction().add(android.R.id.content, drawer).commitNow();
        drawer.onItemClick(null, 0);
        // Builds the menu from the intent that the drawer pick started.
        menu = Robolectric.buildActivity(InstructionsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Clicks the view and starts the screen it asked for, which must be cls. */
    private static <T extends Activity> T open(Activity from, View view, Class<T> cls) {
        view.performClick();
        // Runs work posted by the click before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return start(from, cls);
    }

    private static <T extends Activity> T start(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if the click started a different screen than the caller expects.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String loadedUrl(Activity from) {
        // Builds the WebViewActivity the last click started and returns the address its web view
        // last loaded.
        return shadowOf((WebView) start(from, WebViewActivity.class).findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static String text(android.widget.Adapter adapter, int position) {
        // Assumes that each row view is a TextView; no parent is passed.
        return ((TextView) adapter.getView(position, null, null)).getText().toString();
    }

    private static void awaitToast(String text) {
        // Waits, because the toast comes after an asynchronous request.
        TestBackend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void privacyPolicyOpensTheAddressSavedAtStart() {
        // Stores the address in JSave under private_policy_url, which the menu's link then loads.
        RequestInetUtils.instance().getPrivatePolicy(); // as MyApplication does at start
        TestBackend.await(() -> JSave.get("private_policy_url") != null);
        WebViewActivity web = open(menu, menu.findViewById(R.id.tv_private_policy), WebViewActivity.class);
        assertEquals(JSave.get("private_policy_url"), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(web.getString(R.string.private_policy), web.getTitle());
    }

    @Test
    public void collegeListsItsSectionAndSearchFindsArticles() {
        HelmsmanCollegeActivity college = open(menu, menu.findViewById(R.id.rel_instruction_college), HelmsmanCollegeActivity.class);
        ListView list = college.findViewById(R.id.lv_helmsman_college_list);
        TestBackend.await(() -> list.getAdapter() != null);
        // Two rows, with the compass article at position 1.
        assertEquals(2, list.getCount());
        assertEquals("Calibrating the compass", text(list.getAdapter(), 1));
        assertEquals(View.GONE, college.findViewById(R.id.linear_nocontent_here).getVisibility());
        // Clicks position 1 without a row view; the article address must be loaded in a web view.
        list.performItemClick(null, 1, 1);
        assertTrue(loadedUrl(college).endsWith("/hc/en-us/articles/115000302"));

        HelmsmanCollegeSearchActivity search = open(college, college.findViewById(R.id.iv_helmsman_college_search), HelmsmanCollegeSearchActivity.class);
        SearchView box = search.findViewById(R.id.tv_helmsman_college_search_title);
        ListView results = search.findViewById(R.id.lv_helmsman_college_search_list);
        // Setting the text runs the search without any further click.
        box.setText("anchor mode");
        TestBackend.await(() -> results.getAdapter() != null);
        assertEquals(1, results.getCount());
        assertEquals("Anchor mode", text(results.getAdapter(), 0));
        results.performItemClick(null, 0, 0);
        assertTrue(loadedUrl(search).endsWith("/hc/en-us/articles/115000201"));
        // An emptied box asks again; the server's refusal is shown and the results stay.
        box.clear();
        // The server's refusal of the empty term reaches the user as this toast.
        awaitToast("Please enter a search term");
        assertEquals(1, results.getCount());
    }

    @Test
    public void quickStartGroupsArticlesBySection() {
        QuickStartActivity quickStart = open(menu, menu.findViewById(R.id.rel_instruction_quick_start), QuickStartActivity.class);
        android.widget.ExpandableListView list = quickStart.findViewById(R.id.elv_instructions);
        // Waits until the adapter exists and both groups are filled: two articles in group 0 and
        // one in group 1.
        TestBackend.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getChildrenCount(0) == 2
                && list.getExpandableListAdapter().getChildrenCount(1) == 1);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals("On the water", ((TextView) adapter.getGroupView(1, true, null, list)).getText().toString());
        assertEquals("Pairing the boat", ((TextView) adapter.getChildView(0, 1, false, null, list)).getText().toString());
        // Flat positions: group 0, its two articles, group 1, its article.
        list.performItemClick(null, 4, 0);
        // Position 4 is the single article of group 1.
        assertTrue(loadedUrl(quickStart).endsWith("/hc/en-us/articles/115000201"));
    }

    @Test
    public void manualIsDownloadedOpenedAndDeleted() throws Exception {
        // The first load goes to an address where nothing listens, so the screen reports unknown
        // error.
        System.setProperty("app.server", OFFLINE);
        open(menu, menu.findViewById(R.id.rel_instruction_manuals), UseManualsActivity.class);
        awaitToast("unknown error");
        // Back on the backend, the manuals screen is opened again and now lists two manuals.
        TestBackend.url();
        UseManualsActivity manuals = open(menu, menu.findViewById(R.id.rel_instruction_manuals), UseManualsActivity.class);
        GridView grid = manuals.findViewById(R.id.gv_use_manuals);
        TestBackend.await(() -> grid.getCount() == 2);
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("Trolling motor manual", ((TextView) row.findViewById(R.id.tv_manual_name)).getText().toString());
        // The download icon shows that the manual is not yet on the device.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_manuals_download).getVisibility());

        // The first click on a manual not yet on the device downloads it.
        grid.performItemClick(row, 0, 0);
        awaitToast(manuals.getString(R.string.main_success));
        File file = new File(UseManualsPresenter.MANUAL_PATH, "1.pdf");
        // The saved file must start with the PDF header.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "US-ASCII").startsWith("%PDF"));
        // Rebinding the row, reused as the convert view, now hides the download icon.
        assertEquals(View.GONE, grid.getAdapter().getView(0, row, grid).findViewById(R.id.iv_manuals_download).getVisibility());

        grid.performItemClick(row, 0, 0);
        // The started intent carries the view intent under EXTRA_INTENT, as a chooser intent does.
        Intent view = shadowOf(manuals).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getData().toString().endsWith("/Helmsman_Manuals/1.pdf"));

        // A long click asks for confirmation, and the positive button deletes both the file and
        // its database row.
        grid.getOnItemLongClickListener().onItemLongClick(grid, row, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertTrue(DataSupport.where("manualsId=?", "1").find(UserManualsDao.class).isEmpty());
    }

    @Test
    public void helpCentreLoadsFailingOfflineShowTheirMessage() {
        // With the server offline, the college list shows its empty panel and quick start adds its
        // load-failed prefix to the same error.
        System.setProperty("app.server", OFFLINE);
        HelmsmanCollegeActivity college = open(menu, menu.findViewById(R.id.rel_instruction_college), HelmsmanCollegeActivity.class);
        awaitToast("unknown error");
        assertEquals(View.VISIBLE, college.findViewById(R.id.linear_nocontent_here).getVisibility());
        open(menu, menu.findViewById(R.id.rel_instruction_quick_start), QuickStartActivity.class);
        awaitToast(menu.getString(R.string.loaddatafailed) + "unknown error");
    }

    @Test
    public void requestOfASignedInUserIsListedUnderTheirEmail() {
        String name = TestBackend.newName();
        TestBackend.register(name, "password1");
        TestBackend.signIn(name + "@example.com", "password1");
        // Loads UserMe so that the request form is filed under this user's e-mail.
        RequestInetUtils.instance().getUserInfo(null); // as MyApplication does at start
        TestBackend.await(() -> UserMe.getUser() != null);

        MyRequestActivity requests = open(menu, menu.findViewById(R.id.rel_instruction_customer_service), MyRequestActivity.class);
        // The create menu item finishes the request list and starts the contact form.
        shadowOf(requests).clickMenuItem(R.id.action_create_ticket);
        assertTrue(requests.isFinishing());
        MyContactZendeskActivity contact = start(requests, MyContactZendeskActivity.class);
        // The form is the first child of the content view: the text field at 0 and the send view
        // at 1.
        ViewGroup form = (ViewGroup) ((ViewGroup) contact.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("The motor stops after ten minutes");
        form.getChildAt(1).performClick();
        assertTrue(contact.isFinishing());

        // A guest who gives the same e-mail sees the request.
        UserMe.cleanToken();
        requests = open(menu, menu.findViewById(R.id.rel_instruction_customer_service), MyRequestActivity.class);
        // After sign-out the screen asks for an e-mail, and the dialog appears after a short
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        Button ok = prompt.findViewById(R.id.btn_dialog_reset);
        ((EditText) prompt.findViewById(R.id.et_reset_mail)).setText(name);
        // A name without a domain keeps the button disabled; the full address enables it.
        assertFalse(ok.isEnabled());
        ((EditText) prompt.findViewById(R.id.et_reset_mail)).setText(name + "@example.com");
        ok.performClick();
        // The request list has no id to look it up by, so the first ListView in the content tree
        // is used.
        ListView list = find(requests.findViewById(android.R.id.content), ListView.class);
        assertEquals(1, list.getCount());
        // The one request listed must end with the text sent earlier.
        assertTrue(list.getItemAtPosition(0).toString().endsWith("The motor stops after ten minutes"));
    }

    /**
     * Depth-first search that returns the view itself when it matches, otherwise the first match
     * among its descendants in child order, or null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        // The instanceof test in the condition makes a plain View end the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
