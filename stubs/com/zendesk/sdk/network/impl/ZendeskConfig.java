// Stand-in for the Zendesk SDK's ZendeskConfig: holds the identity and keeps its support requests on the device.
package com.zendesk.sdk.network.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.Identity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests are kept in SharedPreferences, one JSON array per requester: the identity's email,
 * or "anonymous" without one.
 */
public enum ZendeskConfig {
    INSTANCE;

    private Identity identity;

    public void setIdentity(Identity identity) {
        this.identity = identity;
        Logger.d("ZendeskConfig", "identity set for " + requester());
    }

    /** Stores a request of the current identity. */
    public synchronized void addRequest(Context context, String description) {
        try {
            JSONArray requests = load(context);
            requests.put(new JSONObject().put("description", description).put("created", System.currentTimeMillis()));
            prefs(context).edit().putString(requester(), requests.toString()).apply();
            Logger.d("ZendeskConfig", "request stored for " + requester());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The current identity's requests, newest first, as "date  description". */
    public synchronized List<String> getRequests(Context context) {
        List<String> result = new ArrayList<>();
        JSONArray requests = load(context);
        for (int i = requests.length() - 1; i >= 0; i--) {
            JSONObject request = requests.optJSONObject(i);
            CharSequence date = android.text.format.DateFormat.getDateFormat(context).format(request.optLong("created"));
            result.add(date + "  " + request.optString("description"));
        }
        return result;
    }

    private JSONArray load(Context context) {
        try {
            return new JSONArray(prefs(context).getString(requester(), "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private String requester() {
        String email = identity instanceof AnonymousIdentity ? ((AnonymousIdentity) identity).getEmail() : null;
        return email == null || email.isEmpty() ? "anonymous" : email;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("zendesk_requests", Context.MODE_PRIVATE);
    }
}
