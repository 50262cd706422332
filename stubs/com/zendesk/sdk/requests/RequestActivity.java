// Stand-in for the Zendesk SDK's RequestActivity: lists the current identity's support requests kept on the device.
package com.zendesk.sdk.requests;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zendesk.sdk.network.impl.ZendeskConfig;

/**
 * onNetworkAvailable() (re)loads the list for the identity set in ZendeskConfig;
 * onNetworkUnavailable() empties it and says so. Under a theme without an action bar a Toolbar is
 * added, so getSupportActionBar() is never null.
 */
public class RequestActivity extends AppCompatActivity {
    private ArrayAdapter<String> mAdapter;
    private TextView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = null;
        if (getSupportActionBar() == null) {
            toolbar = new Toolbar(this);
            layout.addView(toolbar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        mEmptyView = new TextView(this);
        mEmptyView.setGravity(Gravity.CENTER);
        ListView list = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        list.setEmptyView(mEmptyView);
        layout.addView(mEmptyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    public void onNetworkAvailable() {
        mAdapter.clear();
        mAdapter.addAll(ZendeskConfig.INSTANCE.getRequests(this));
        mEmptyView.setText("You have no requests");
    }

    public void onNetworkUnavailable() {
        mAdapter.clear();
        mEmptyView.setText("No network connection");
    }
}
