/*
 * Changes which JPush tags this device holds for comment, mention and favourite notifications, and
 * keeps a local copy of those settings in sync. changeNotificationSettingConfig first makes sure
 * the current tag set and alias are cached, fetching them from the server if needed. It then
 * applies the three switches with initTags and sends the whole set to JPush with
 * uploadTagsAndAlias. When JPush accepts, the saved config is rebuilt from the sent tags and the
 * screen closes. When JPush rejects, getJpushTagAndAlias reloads the server's tags into the saved
 * config so the view shows the real state again.
 */
package im.helmsman.helmsmanandroid.presenter;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.config.Config;
import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.JpushQueryTagAndAlias;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.ui.view.NotificationSettingView;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Response;

public class NotifictionSettingPresenter extends BasePresenter<NotificationSettingView> {
    /**
     * Tag name to enabled flag as given to Config.savePushSetting; the three known keys are reset
     * to false before each rebuild.
     */
    private Map<String, Boolean> config = new HashMap<>();
    private String alias;
    /**
     * Tag set last fetched or edited; null until the first successful fetch, and initTags and
     * uploadTagsAndAlias need it set.
     */
    Set<String> tempTags;

    public void changeNotificationSettingConfig(final boolean accectComment, final boolean accectAtMe, final boolean accectFavourite) {
        ViewUtils.showProgressDialog(R.string.loading);
        // The fetch repeats on every call while either value is null, including when the server
        // returns a null alias.
        if (null == tempTags || alias == null) {
            RequestInetUtils.instance().getJpushTagAndAlias(new Callback<JpushQueryTagAndAlias>() {
                @Override
                public void onResponse(Response<JpushQueryTagAndAlias> response) {
                    // A fresh set is built from the server's tags, so tags other than the three
                    // switches are kept and sent back unchanged.
                    tempTags = new HashSet<>();
                    JpushQueryTagAndAlias body = response.body();
                    alias = body.getAlias();
                    List<String> tags = body.getTags();
                    if (tags != null) {
                        for (String tag : tags) {
                            tempTags.add(tag);
                        }
                    }
                    initTags(accectComment, accectAtMe, accectFavourite);
                    uploadTagsAndAlias();
                }

                @Override
                public void onFailure(ErrorCode errorCode) {
                    ViewUtils.ShowToast(MyApplication.getInstance().getString(R.string.failed_to_change_setting) + " " + errorCode.getMessage());
                    // The dialog shown at the start is closed on this path, and the view reloads
                    // its saved settings because nothing changed.
                    ViewUtils.cancelProgressDialog();
                    if (view != null) {
                        view.reloadConfig();
                    }
                }
            });
        } else {
            initTags(accectComment, accectAtMe, accectFavourite);
            uploadTagsAndAlias();
        }
    }

    /**
     * Rebuilds config from the server's tags alone: the three known keys default to false and each
     * returned tag is set true, then the result is saved and the view reloads.
     */
    private void getJpushTagAndAlias() {
        RequestInetUtils.instance().getJpushTagAndAlias(new Callback<JpushQueryTagAndAlias>() {
            @Override
            public void onResponse(Response<JpushQueryTagAndAlias> response) {
                JpushQueryTagAndAlias body = response.body();
                List<String> tags = body.getTags();
                config.put("comment", false);
                config.put("favourite", false);
                config.put("mention", false);
                if (tags != null) {
                    for (String tag : tags) {
                        config.put(tag, true);
                    }
                }
                Config.savePushSetting(config);
                if (view != null) {
                    view.reloadConfig();
                }
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                ViewUtils.ShowToast(MyApplication.getInstance().getString(R.string.failed_to_change_setting) + " " + errorCode.getMessage());
                ViewUtils.cancelProgressDialog();
                if (view != null) {
                    view.reloadConfig();
                }
            }
        });
    }

    /**
     * Only the three known tags are added or removed; for example, accectComment=false with tags
     * {comment, other} leaves {other}.
     */
    private void initTags(boolean accectComment, boolean accectAtMe, boolean accectFavourite) {
        if (accectAtMe) {
            tempTags.add("mention");
        } else {
            tempTags.remove("mention");
        }
        if (accectComment) {
            tempTags.add("comment");
        } else {
            tempTags.remove("comment");
        }
        if (accectFavourite) {
            tempTags.add("favourite");
        } else {
            tempTags.remove("favourite");
        }
    }

    /**
     * Sends the full tempTags set rather than a difference, so the server ends up with exactly
     * this set.
     */
    public void uploadTagsAndAlias() {
        JPushInterface.setTags(MyApplication.getContext(), tempTags, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String s, Set<String> set) {
                ViewUtils.cancelProgressDialog();
                switch (code) {
                    // JPush reports success as code 0; the progress dialog is closed above for
                    // every result code.
                    case 0:
                        config.put("comment", false);
                        config.put("favourite", false);
                        config.put("mention", false);

                        // Any tag in tempTags, including unknown ones, is stored as true next to
                        // the three known keys.
                        for (String tag : tempTags) {
                            config.put(tag, true);
                        }
                        Config.savePushSetting(config);
                        ViewUtils.ShowToast(MyApplication.getInstance().getString(R.string.save_success));
                        if (view != null) {
                            view.setIsChange(false);
                            view.onBackPressed();
                        }
                        break;
                    default:
                        if (view != null) {
                            view.showSetMessage("");
                        }
                        // On any non-zero code the local settings are refreshed from the server so
                        // they match what the server actually holds.
                        getJpushTagAndAlias();
                        ViewUtils.ShowToast(MyApplication.getInstance().getString(R.string.failed_to_change_setting) + " ");
                }
            }
        });
    }
}
