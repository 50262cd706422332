/*
 * Shows a single image loaded with Glide from the URL passed as the avatarurl extra.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;

public class AvatarActivity extends Base2Activity {

    private ImageView ivAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar);

        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        String imageUrl = getIntent().getStringExtra("avatarurl");
        // Glide.with(Activity) ties the request to this activity's lifecycle, so loading stops
        // when the activity is destroyed.
        Glide.with(AvatarActivity.this).load(imageUrl).into(ivAvatar);
    }


}
