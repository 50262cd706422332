/*
 * Carries a server error payload: a numeric code and type, an English message, title and msg, and
 * _chn variants of title and msg. It also has tempMsg and tempTitle slots, which have no key in
 * the sample. toString renders the whole object back to JSON with Gson.
 */
package im.helmsman.helmsmanandroid.inet.model;

import com.google.gson.Gson;

public class ErrorCode {

    /**
     * error_code : 858854
     * message : Cannot set ssid by status 1
     * title : Helmer already activated
     * type : 1
     * msg : Helmer already activated
     * msg_chn : 头盔已激活
     */

    private int error_code;
    private String message;
    private int type;
    private String title;
    private String title_chn;
    private String msg;
    private String msg_chn;

    private String tempMsg;
    private String tempTitle;

    /**
     * The only constructor, and it sets message alone; the int fields read 0 and the other strings
     * read null until their setters run.
     */
    public ErrorCode(String message) {
        this.message = message;
    }

    public String getTempMsg() {
        return tempMsg;
    }

    public void setTempMsg(String tempMsg) {
        this.tempMsg = tempMsg;
    }

    public String getTempTitle() {
        return tempTitle;
    }

    public void setTempTitle(String tempTitle) {
        this.tempTitle = tempTitle;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_chn() {
        return title_chn;
    }

    public void setTitle_chn(String title_chn) {
        this.title_chn = title_chn;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg_chn() {
        return msg_chn;
    }

    public void setMsg_chn(String msg_chn) {
        this.msg_chn = msg_chn;
    }


    @Override
    public String toString() {

        // Default Gson writes the fields, drops null strings and keeps int zeros, so new
        // ErrorCode("x") prints {"error_code":0,"message":"x","type":0}.
        return new Gson().toJson(this).toString();
    }
}
