/*
 * Sends chat messages and message actions to the backend messages endpoints and turns the JSON
 * replies into model objects. Each method runs its request synchronously on the calling thread.
 * Network failures surface as IOException, while malformed replies are printed and reported as
 * null or false. Both send methods push any "balance" in the reply into the shared Balance
 * singleton before reading the rest.
 */
package com.dalralin.android.api;

import android.net.Uri;

import com.dalralin.android.balance.Balance;
import com.dalralin.android.CuApplication;
import com.dalralin.android.model.InterlocutorProfile;
import com.dalralin.android.model.Message;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageApi
{

    /**
     * Returns the first "interlocutors" entry filled with every message from "messages", or null
     * if either array is absent. An empty "interlocutors" array throws JSONException at index 0,
     * and that also yields null.
     */
    public static InterlocutorProfile sendInterMessage(Message message) throws IOException{
        final String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/messages/new";

        JSONObject jSend = new JSONObject();
        try {
            jSend.put("lastId", message.getId());
            jSend.put("interlocutorId", message.getUserId());
            jSend.put("text", message.getText());
            jSend.put("type", message.getTexType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String resultStr = new MyConnection.Builder(url)
                .setMethod("POST")
                .setJsonObject(jSend)
                .setSegment("messages_new")
                .build()
                .getResponse();

        try {

            JSONObject json = new JSONObject(resultStr);
            // Double.MIN_VALUE, the smallest positive double, stands for "no balance field", so
            // the singleton is updated only when the reply carries one. Zero and negative balances
            // still pass the check.
            double balance = json.optDouble("balance", Double.MIN_VALUE);
            if (balance != Double.MIN_VALUE) {
                Balance.getInstance().setBalance(balance);
            }

            JSONArray jArrayInter = json.optJSONArray("interlocutors");
            if (jArrayInter == null) {
                return null;
            }

            InterlocutorProfile interlocutorProfile = new InterlocutorProfile(jArrayInter.getJSONObject(0));
            JSONArray jArrayMessages = json.optJSONArray("messages");

            if (jArrayMessages != null) {

                for (int i = 0; i < jArrayMessages.length(); i++) {
                    Message msg = new Message(jArrayMessages.getJSONObject(i));
                    interlocutorProfile.addMessage(msg);
                }

            } else {
                return null;
            }

            interlocutorProfile.setState(12);
            return interlocutorProfile;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same request and balance handling as sendInterMessage, but returns only the parsed
     * messages. The "interlocutors" array must still be present, or the result is null, though its
     * contents are ignored. An empty "messages" array gives an empty list.
     */
    public static ArrayList<Message> sendMessage(Message message) throws IOException {
        final String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/messages/new";

        JSONObject jSend = new JSONObject();
        try {
            jSend.put("lastId", message.getId());
            jSend.put("interlocutorId", message.getUserId());
            jSend.put("text", message.getText());
            jSend.put("type", message.getTexType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String resultStr = new MyConnection.Builder(url)
                .setMethod("POST")
                .setJsonObject(jSend)
                .setSegment("messages_new")
                .build()
                .getResponse();

        try {

            JSONObject json = new JSONObject(resultStr);

            double balance = json.optDouble("balance", Double.MIN_VALUE);
            if (balance != Double.MIN_VALUE) {
                Balance.getInstance().setBalance(balance);
            }

            JSONArray jArrayInter = json.optJSONArray("interlocutors");
            if (jArrayInter == null) {
                return null;
            }

            JSONArray jArrayMessages = json.optJSONArray("messages");
            if (jArrayMessages == null) {
                return null;
            }

            ArrayList<Message> messages = new ArrayList<>(jArrayMessages.length());

            for (int i = 0; i < jArrayMessages.length(); i++) {
                final Message msg = new Message(jArrayMessages.getJSONObject(i));
                messages.add(msg);
            }

            return messages;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean deleteMessage(Message message) throws IOException {
        return actionMessage(message, "deleteId");
    }

    public static boolean readMessage(Message message) throws IOException {
        return actionMessage(message, "readId");
    }

    public static boolean resendMessage(Message message) throws IOException {
        return actionMessage(message, "retryId");
    }

    /**
     * action is the JSON key that names the operation, and its value is the message id. For
     * example, readMessage posts {"interlocutorId": userId, "readId": id}. Returns the reply's
     * "success", or false if that is missing or the reply can't be parsed.
     */
    public static boolean actionMessage(Message message, String action) throws IOException {

        final String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/messages/action";

        JSONObject jSend = new JSONObject();
        try {
            jSend.put("interlocutorId", message.getUserId());
            jSend.put(action, message.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String resultStr = new MyConnection.Builder(url)
                .setMethod("POST")
                .setJsonObject(jSend)
                .setSegment("messages_action")
                .build()
                .getResponse();

        try {

            JSONObject json = new JSONObject(resultStr);
            return json.optBoolean("success", false);

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * isMan picks the endpoint: true posts to messages/deleteAllForSender and false to
     * messages/deleteAll. recipientId goes in the query string and there is no body. For example,
     * id "x1" gives ".../messages/deleteAll?recipientId=x1".
     */
    public static boolean deleteAllMessages(String interlocutorId, boolean isMan) throws IOException {

        String url = String.format("https://%s/Data.svc/messages/%s",
                CuApplication.sBackendDomain, isMan ? "deleteAllForSender" : "deleteAll");

        Uri.Builder b = new Uri.Builder();
        b.appendQueryParameter("recipientId", interlocutorId);
        url += "?" + b.build().getEncodedQuery();

        String resultStr = new MyConnection.Builder(url)
                .setMethod("POST")
                .setSegment("messages_deleteAll")
                .build()
                .getResponse();

        try {
            JSONObject json = new JSONObject(resultStr);
            return json.optBoolean("success", false);

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
