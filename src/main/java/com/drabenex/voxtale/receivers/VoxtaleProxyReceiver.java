/*
 * Fans one broadcast out to several receivers. Their class names are read from the meta-data on
 * this receiver's own manifest entry, and each class is instantiated through its no-argument
 * constructor and given the same context and intent.
 */
package com.drabenex.voxtale.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.drabenex.voxtale.utils.Global;

public class VoxtaleProxyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            PackageManager pm = context.getPackageManager();
            ComponentName component = new ComponentName(context, getClass().getName());
            ActivityInfo receiverInfo = pm.getReceiverInfo(component, PackageManager.GET_META_DATA);
            
            Bundle metadata = receiverInfo.metaData;
            // Keys are ignored; only each value, a class name, matters. With no meta-data
            // declared, metaData is null and the exception reaches the outer catch.
            for (String key : metadata.keySet()) {
                String className = metadata.getString(key);
                
                try {
                    BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(className).newInstance();
                    receiver.onReceive(context, intent);

                    Log.i(Global.TAG, "onReceive forwarded to " + className);
                } catch (Exception e) {
                    Log.e(Global.TAG, "Error while forwarding onReceive to " + className, e);
                }
            }

        } catch (Exception e) {
            Log.e(Global.TAG, "Error while forwarding onReceive", e);
        }
    }

}
