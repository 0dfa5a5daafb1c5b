/*
 * Routes a tapped JPush notification to a screen. When the opened-notification broadcast arrives,
 * its extra JSON is parsed into a map, and the "scene" value picks the target activity. Selected
 * map values are then copied into the launch intent. The other JPush actions are matched but do no
 * work.
 */
package cn.belreren.ezg.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.belreren.ezg.activity.buy.BuyProductDetailActivity;
import cn.belreren.ezg.activity.buy.NewProductActivity;
import cn.belreren.ezg.activity.buy.OrderDetailActivity;
import cn.belreren.ezg.activity.buy.ProductFilterActivity;
import cn.belreren.ezg.utils.FormatUtils;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class JpushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();

        // Registration, custom-message and notification-received broadcasts fall into empty
        // branches; only an opened notification leads anywhere.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String extraStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Gson gson = new Gson();
            // Values are cast to String below, so scene, orderId and seqId must arrive as JSON
            // strings in the extra.
            HashMap<String, Object> param = gson.fromJson(extraStr, new TypeToken<HashMap<String, Object>>() {
            }.getType());
            String scene = param == null ? null : (String) param.get("scene");
            Intent resultIntent = new Intent();
            // The receiver's context is not an activity, so the new task flag is needed to start
            // one from here.
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (FormatUtils.isNotEmpty(scene)) {
                switch (scene) {
                    case "OrderDetail":

                        resultIntent.putExtra("orderId", (String) param.get("orderId"));
                        resultIntent.setClass(context, OrderDetailActivity.class);
                        break;
                    case "ProductDetail":

                        resultIntent.putExtra("productId", (String) param.get("seqId"));
                        resultIntent.setClass(context, BuyProductDetailActivity.class);
                        break;
                    case "ProductList":

                        // The whole parsed map, scene key included, is handed to the filter screen
                        // under "parms".
                        resultIntent.putExtra("parms", param);
                        resultIntent.setClass(context, ProductFilterActivity.class);
                        break;
                    case "ProductNew":

                        resultIntent.setClass(context, NewProductActivity.class);
                        break;

                }

                // 未知的场景没有目标页面，不启动
                if (resultIntent.getComponent() != null) {
                    context.startActivity(resultIntent);
                }
            }
        }
    }

}
