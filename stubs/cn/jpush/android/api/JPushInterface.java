// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface), which is not served.
// No push server here: init issues this install a registration id (kept in prefs), the
// intent action/extra names are those the receiver and manifest use, the rest does nothing.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_ID = "registration_id";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString(KEY_ID, null) == null) {
            // The id is made locally and at once, and no ACTION_REGISTRATION_ID broadcast is ever
            // sent, whereas JPush broadcasts the id to receivers after it registers with its
            // server.
            prefs.edit().putString(KEY_ID, UUID.randomUUID().toString().replace("-", "")).commit();
        }
    }

    /**
     * The id issued by init; empty before init has run.
     */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ID, "");
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
