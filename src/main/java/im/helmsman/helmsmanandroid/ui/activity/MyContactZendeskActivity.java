/*
 * Subclasses the Zendesk SDK contact screen; onCreate only defers to the parent, so behaviour is
 * unchanged.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.os.Bundle;

import com.zendesk.sdk.feedback.ui.ContactZendeskActivity;

public class MyContactZendeskActivity extends ContactZendeskActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
