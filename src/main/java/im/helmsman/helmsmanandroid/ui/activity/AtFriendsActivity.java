/*
 * Contact picker that lists contacts from AtFriendsPresenter in an indexed ListView and returns
 * the username of the tapped contact to the calling screen. onResume asks the presenter for local
 * data and a network refresh, and results come back through updateListView, which refills the
 * contactDao list the adapter was built on. A letter side bar scrolls to the first contact with
 * that index. A search icon swaps the title for a search box whose text goes to the presenter, and
 * back closes search before it leaves the screen.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.adapter.AtFriendContactsAdapter;
import im.helmsman.helmsmanandroid.dao.ContactDao;
import im.helmsman.helmsmanandroid.presenter.AtFriendsPresenter;
import im.helmsman.helmsmanandroid.ui.common.Mvp2BaseActivity;
import im.helmsman.helmsmanandroid.ui.view.AtFriendsView;
import im.helmsman.helmsmanandroid.view.SearchView;
import im.helmsman.helmsmanandroid.view.TitleBar;
import im.helmsman.helmsmanandroid.view.WaveSideBar;

import java.util.ArrayList;
import java.util.List;

public class AtFriendsActivity extends Mvp2BaseActivity<AtFriendsView, AtFriendsPresenter> implements AtFriendsView, SearchView.OnSearchViewTextChangeListener, WaveSideBar.OnSelectIndexItemListener, AdapterView.OnItemClickListener {


    @BindView(R.id.wsb_at_friend_sidebar)
    WaveSideBar wsbAtFriendSidebar;
    @BindView(R.id.lv_atfriend_contact_list)
    ListView lvAtfriendContactList;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.sv_search_contact)
    SearchView svSearchContact;
    @BindView(R.id.titleBar)
    TitleBar titleBar;


    private AtFriendContactsAdapter adapter;
    /**
     * Handed to the adapter once in onCreate and then refilled in place, never replaced, so the
     * adapter keeps reading the same list instance.
     */
    private List<ContactDao> contactDao = new ArrayList<>();
    private InputMethodManager imm;


    /**
     * 初始化presenter
     */
    @Override
    public AtFriendsPresenter initPresenter() {

        return new AtFriendsPresenter();
    }

    @Override
    public void initFragment() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_at_friends);
        wsbAtFriendSidebar.setOnSelectIndexItemListener(this);
        setStatusBar(R.color.red_state);
        svSearchContact.setOnSearchViewTextChangeListener(this);
        // Kept so the keyboard can be forced open when search starts and hidden when back closes
        // search.
        imm = (InputMethodManager) AtFriendsActivity.this.getSystemService(INPUT_METHOD_SERVICE);

        adapter = new AtFriendContactsAdapter(contactDao);
        // Header label for the default list; onTextChange switches it to the search label and
        // onBackPressed restores it.
        adapter.setFirstItemTitle(getString(R.string.recent_contacts));
        lvAtfriendContactList.setAdapter(adapter);
        // onSelectIndexItem compares these strings with ContactDao.getIndex, so a letter that no
        // contact has leaves the list where it is.
        wsbAtFriendSidebar.setIndexItems("#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the list is reloaded each time, not only on first
        // creation.
        presenter.loadData();
        presenter.updateContactsByNet();
    }

    @Override
    public void updateListView(List<ContactDao> presenterContactDao) {

        // Clear followed by addAll keeps the shared list instance and then redraws; an empty
        // presenter list leaves the screen empty.
        contactDao.clear();
        contactDao.addAll(presenterContactDao);
        adapter.notifyDataSetChanged();
        // The click listener is attached once data has been delivered; later calls just set the
        // same listener again.
        lvAtfriendContactList.setOnItemClickListener(this);
    }

    @Override
    public void showLoadContactFailedMessage(String failed) {

    }

    @Override
    public void onSelectIndexItem(String mIndex) {
        // Linear scan that stops at the first contact whose index equals the letter. For example,
        // with contacts indexed A, A, B, tapping B selects position 2.
        for (ContactDao dao : contactDao) {
            if (mIndex.equals(dao.getIndex())) {
                int position = contactDao.indexOf(dao);
                lvAtfriendContactList.setSelection(position);
                break;
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The clicked position is used directly as an index into contactDao, so list rows must
        // line up one-to-one with that list.
        String username = contactDao.get(position).getUsername();
        Intent data = new Intent();
        data.putExtra("username", username);
        // The caller receives result code 1 with the "username" extra, and finish closes the
        // picker.
        this.setResult(1, data);
        finish();
    }

    @OnClick(R.id.iv_search)
    public void onClick() {

        // Enters search mode: hides the title and the icon, shows the search box, focuses its text
        // field and forces the keyboard open.
        titleBar.hideCenterView();
        ivSearch.setVisibility(View.GONE);
        svSearchContact.setVisibility(View.VISIBLE);
        svSearchContact.getEditText().requestFocus();
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public void onBackPressed() {
        // A hidden search icon means search mode is active, so back leaves search instead of the
        // screen. It restores the title and icon, clears the text, hides the keyboard and resets
        // the header label.
        if (ivSearch.getVisibility() == View.GONE) {

            titleBar.showCenterView();
            ivSearch.setVisibility(View.VISIBLE);
            svSearchContact.setVisibility(View.GONE);
            svSearchContact.setText("");
            imm.hideSoftInputFromWindow(svSearchContact.getEditText().getWindowToken(), 0);
            adapter.setFirstItemTitle(getString(R.string.recent_contacts));
            adapter.notifyDataSetChanged();
        } else {

            super.onBackPressed();
        }
    }

    @Override
    public void onTextChange(String text) {

        // Every text change queries the presenter, whose results arrive through updateListView,
        // and the header switches to the search-result title.
        presenter.searchDataBaseByUserName(text);
        adapter.setFirstItemTitle(getString(R.string.search_resul));
    }
}
