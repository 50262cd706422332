// Stand-in for the Zendesk SDK's ContactZendeskActivity: a text box and a send button that store a support request.
package com.zendesk.sdk.feedback.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zendesk.sdk.network.impl.ZendeskConfig;

/**
 * Sending stores the text as a request of the current identity (see ZendeskConfig) and closes the
 * screen; empty text is not sent.
 */
public class ContactZendeskActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        final EditText description = new EditText(this);
        description.setHint("How can we help you?");
        description.setMinLines(5);
        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = description.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    description.setError("Please enter a message");
                    return;
                }
                ZendeskConfig.INSTANCE.addRequest(ContactZendeskActivity.this, text);
                Toast.makeText(ContactZendeskActivity.this, "Request sent", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(description, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(send, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(layout);
    }
}
