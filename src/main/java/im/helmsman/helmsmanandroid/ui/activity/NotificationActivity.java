/*
 * Notification menu screen with two rows, which open the comment and favourite message lists.
 * NotificationActivity_ViewBinding fills its @BindView fields and routes both row clicks to
 * onClick.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.view.TitleBar;

public class NotificationActivity extends Base2Activity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rel_notification_comments)
    RelativeLayout relNotificationComments;
    @BindView(R.id.rel_notification_favourite)
    RelativeLayout relNotificationFavourite;
    @BindView(R.id.activity_notifactions)
    LinearLayout activityNotifactions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifactions);
        setStatusBar(R.color.red_state);
    }


    @OnClick({R.id.rel_notification_comments, R.id.rel_notification_favourite})
    public void onClick(View view) {
        // Branches on the clicked view's id; each row starts its own screen and leaves this one
        // open underneath.
        switch (view.getId()) {
            case R.id.rel_notification_comments:
                startActivity(new Intent(NotificationActivity.this, CommentsNotificationActivity.class));
                break;
            case R.id.rel_notification_favourite:
                startActivity(new Intent(NotificationActivity.this, FavouriteMessageActivity.class));
                break;
        }
    }
}
