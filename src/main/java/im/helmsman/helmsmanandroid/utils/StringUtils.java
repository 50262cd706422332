/*
 * Checks strings against phone, email, username and allowed-character rules, adds a timestamp to
 * URLs, and turns "@username " mentions into blue clickable spans. Clicking a mention asks the
 * server for that user and, on success, opens FriendsMessageInfoActivity from the top activity.
 * Country codes become display names in the default locale, with three codes replaced by app
 * strings.
 */
package im.helmsman.helmsmanandroid.utils;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.GetUserInfoByUserNameResultModel;
import im.helmsman.helmsmanandroid.ui.activity.FriendsMessageInfoActivity;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

public class StringUtils {
    private static final Pattern emailer = Pattern
            .compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    /**
     * Accepts only eleven-digit strings whose leading two or three digits fit one of the listed
     * prefixes, because matches() must cover the whole input.
     */
    private static final Pattern phone = Pattern
            .compile("^((13[0-9])|170|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");

    public static boolean isPhone(String phone_str) {
        if (phone_str == null || phone_str.trim().length() == 0) {
            return false;
        }

        return phone.matcher(phone_str).matches();
    }

    public static boolean isEmail(String content) {
        if (content == null || content.trim().length() == 0)
            return false;

        // Blank input returns false early; padded input passes that check but fails here, since
        // matches() spans the whole string.
        return emailer.matcher(content).matches();
    }

    public static boolean isHaveSpecialCharacters(String str) {


        if (str == null || str.equals("")) {
            return false;
        }

        // Returns true only if every character is an ASCII digit, letter or underscore; the first
        // other character returns false.
        char[] chars = str.toCharArray();
        for (char ch : chars) {
            System.out.println((int) ch);
            if ((ch >= 48 && ch <= 57) || (ch >= 65 && ch <= 90) || (ch >= 97 && ch <= 122) || ch == 95) {
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Inserts the current millis right after the first "?", e.g. "a?b=1" with millis 123 becomes
     * "a?123&b=1". With no "?", "?" and the millis are appended to the whole string.
     */
    public static String addRandomInOldUrl(String url) {
        int index = url.indexOf("?");
        StringBuffer sb = new StringBuffer(url);
        if (index < 0) {
            sb.append("?").append(System.currentTimeMillis());
        } else {
            sb.insert(index + 1, System.currentTimeMillis() + "&");
        }
        return sb.toString();
    }

    public static boolean checkUserName(String name) {


        // First character must be a letter or digit, then at least four letters, digits or
        // underscores, so "ab_12" passes while "_abcd" and "abcd" fail.
        Pattern pattern = Pattern.compile("[A-Za-z0-9][A-Za-z0-9_]{4,}");
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }

    public static SpannableString userNameToBlueColor(String data) {
        // Whitespace must follow the name, so a mention at the very end of the text is not
        // matched.
        Pattern pattern = Pattern.compile("@[A-Za-z0-9][A-Za-z0-9_]{4,}\\s");
        Matcher matcher = pattern.matcher(data);
        SpannableString spannableString = new SpannableString(data);
        while (matcher.find()) {
            Log.e("matcher", matcher.start() + " " + matcher.end());
            // The span stops one before the match end to leave the whitespace out, e.g. "hi
            // @alice1 there" matches 3..11 and colours 3..10, "@alice1".
            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), matcher.start(), matcher.end() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The substring drops the "@" but keeps the whitespace, which the ClickTextListener
            // constructor trims.
            spannableString.setSpan(new ClickTextListener(data.substring(matcher.start() + 1, matcher.end())), matcher.start(), matcher.end() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;

    }

    static class ClickTextListener extends ClickableSpan {
        private String username;

        public ClickTextListener(String username) {
            this.username = username.trim();
        }

        @Override
        public void onClick(final View widget) {


            RequestInetUtils.instance().getUserInfoByUsername(username, new Callback<GetUserInfoByUserNameResultModel>() {
                @Override
                public void onResponse(Response<GetUserInfoByUserNameResultModel> response) {
                    // The response body is not read; any success opens the screen with only the
                    // username extra.
                    Intent intent = new Intent(Base2Activity.getTopActivity(), FriendsMessageInfoActivity.class);
                    intent.putExtra("username", username);
                    Base2Activity.getTopActivity().startActivity(intent);
                }

                @Override
                public void onFailure(ErrorCode errorCode) {
                    // Other error codes are ignored; only 1005 shows username_not_exist on a
                    // Snackbar anchored to the clicked view.
                    if (errorCode.getError_code() == 1005) {
                        Snackbar.make(widget, MyApplication.getInstance().getString(R.string.username_not_exist), Snackbar.LENGTH_LONG).show();
                    }
                }
            });


        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Not calling super keeps ClickableSpan's default link colour and underline off, so
            // only at_text_blue is applied.
            ds.setColor(MyApplication.getInstance().getResources().getColor(R.color.at_text_blue));
        }
    }

    public static String getCountryNameByCode(String countryCode){
        Locale locale = new Locale("", String.valueOf(countryCode));
        String name = locale.getDisplayCountry();
        // A Locale with an empty language gives the country name in the device's default language,
        // which changeRegionName may replace.
        return changeRegionName(countryCode,name);
    }

    public static String changeRegionName(String countryCode,String countryName){
        String rightName = countryName;

        // Codes match case-insensitively, so "hk" is replaced too; any other code returns
        // countryName unchanged.
        if(countryCode.equalsIgnoreCase("HK")){
            rightName = MyApplication.getInstance().getString(R.string.Hong_Kong);
        }else if(countryCode.equalsIgnoreCase("MO")){
            rightName = MyApplication.getInstance().getString(R.string.Macau);
        }else if(countryCode.equalsIgnoreCase("TW")){
            rightName = MyApplication.getInstance().getString(R.string.Taiwan);
        }

        return rightName;
    }

}
