package im.helmsman.helmsmanandroid.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;

import java.io.ByteArrayOutputStream;

/**
 * Shares a route's web page. distance is the route length in km as text, e.g. "2.5".
 */
public class ShareUtils {
    /**
     * Width of the WeChat thumbnail; WeChat refuses thumbnails over 32 KB.
     */
    private static final int THUMB_WIDTH = 150;

    /**
     * Sends the page to a WeChat chat, or to Moments when timeline is true. The title is the
     * description (or the summary if it is empty), with the map as thumbnail when there is one.
     */
    public static void shareToWx(boolean timeline, String url, Bitmap map, String description,
                                 String distance, int waypointCount) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        String summary = summary(distance, waypointCount);
        message.title = TextUtils.isEmpty(description) ? summary : description;
        message.description = summary;
        if (map != null && !map.isRecycled()) {
            int height = Math.max(1, map.getHeight() * THUMB_WIDTH / map.getWidth());
            Bitmap thumb = Bitmap.createScaledBitmap(map, THUMB_WIDTH, height, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
            message.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        MyApplication.getWxApi().sendReq(req);
    }

    /**
     * Opens Facebook's share dialog (the app, or its web form) for the page from the top
     * activity, quoting the description and the summary. mapUrl is not used: Facebook takes the
     * preview from the page itself.
     */
    public static void shareToFaceBook(String url, String mapUrl, String description, String distance,
                                       int waypointCount) {
        Activity activity = Base2Activity.getTopActivity();
        if (activity == null) return;
        String summary = summary(distance, waypointCount);
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .setQuote(TextUtils.isEmpty(description) ? summary : description + "\n" + summary)
                .build();
        ShareDialog.show(activity, content);
    }

    /**
     * E.g. "2.50km, Waypoints: 5", the length in the chosen distance unit.
     */
    private static String summary(String distanceKm, int waypointCount) {
        String length;
        try {
            length = CoordinateParserUtil.distanceParser(Double.parseDouble(distanceKm) * 1000);
        } catch (NumberFormatException e) {
            length = distanceKm;
        }
        return length + ", " + MyApplication.getContext().getString(R.string.activity_edit_route_waypoints)
                + " " + waypointCount;
    }
}
