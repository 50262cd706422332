/*
 * Pulls each @-mention out of a message's text and records the name in the send history through
 * SendMessageModel.
 */
package im.helmsman.helmsmanandroid.presenter;

import im.helmsman.helmsmanandroid.model.SendMessageModel;
import im.helmsman.helmsmanandroid.model.imp.SendMessageModelImp;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.ui.view.SendMessageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SendMessagePresenter extends BasePresenter<SendMessageView> {
    private SendMessageModel model = new SendMessageModelImp();

    /*
    *  save each @-mentioned user name to the send history
    * */
    public void saveHistory(String toString) {
        // A name must be five or more characters and followed by whitespace: "hi @sailor_1 ok"
        // yields "sailor_1", while "@abcd " or a name at the very end of the text is not matched.
        String reg = "@[A-Za-z0-9][A-Za-z0-9_]{4,}\\s";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(toString);
        while (matcher.find()) {
            // Drops the leading '@' and the trailing whitespace character; each match is saved, so
            // a repeated name is saved again.
            String str = toString.substring(matcher.start() + 1, matcher.end() - 1);
            model.saveSendMessgeHistory(str);
        }
    }
}
