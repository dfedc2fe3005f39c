/*
 * Broadcast receiver that turns Wi-Fi broadcasts into integer states for a single listener. Wi-Fi
 * adapter changes are read from WifiManager and reported as STATE_WIFI_* values. Wi-Fi network
 * changes are read from ConnectivityManager and reported as STATE_NETWORK_* values, both through
 * onWifiStateChanged. The receiver does not register itself, so it reports only after something
 * registers it for these actions and a listener has been set.
 */
package raltetix.androidViewer.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class NetworkMonitor extends BroadcastReceiver {
   /**
    * The network states 5 to 10 do not overlap the Wi-Fi states 0 to 4, so a listener can tell the
    * two kinds apart within one callback.
    */
   public static final int STATE_NETWORK_CONNECTED = 5;
   public static final int STATE_NETWORK_CONNECTING = 6;
   public static final int STATE_NETWORK_DISCONNECTED = 7;
   public static final int STATE_NETWORK_DISCONNECTING = 8;
   public static final int STATE_NETWORK_SUSPENDED = 9;
   public static final int STATE_NETWORK_UNKNOWN = 10;
   public static final int STATE_WIFI_DISABLED = 0;
   public static final int STATE_WIFI_DISABLING = 3;
   public static final int STATE_WIFI_ENABLED = 1;
   public static final int STATE_WIFI_ENABLING = 2;
   public static final int STATE_WIFI_UNKNOWN = 4;
   private ConnectivityManager connectivityManager = null;
   private StateListener listener = null;
   private WifiManager wifiManager = null;

   public NetworkMonitor(Context context) {
      // "wifi" and "connectivity" are the Context service names for WifiManager and
      // ConnectivityManager. Both managers are fetched once and reused on every broadcast.
      this.wifiManager = (WifiManager)context.getSystemService("wifi");
      this.connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      // Without a listener, every broadcast is dropped before its action is read.
      if (this.listener == null) {
         return;
      }

      String action = intent.getAction();
      if (action.equals("android.net.wifi.WIFI_STATE_CHANGED")) {
         // The state is read from WifiManager at receive time, not from the intent extras.
         // WifiManager's disabling (0), disabled (1), enabling (2), enabled (3) and unknown (4) are
         // reported as this class's STATE_WIFI_* values; any other value reports nothing.
         int wifiState = this.wifiManager.getWifiState();
         if (wifiState != 0) {
            if (wifiState != 1) {
               if (wifiState != 2) {
                  if (wifiState != 3) {
                     if (wifiState != 4) {
                        return;
                     }

                     this.listener.onWifiStateChanged(4);
                  } else {
                     this.listener.onWifiStateChanged(1);
                  }
               } else {
                  this.listener.onWifiStateChanged(2);
               }
            } else {
               this.listener.onWifiStateChanged(0);
            }

            return;
         }

         this.listener.onWifiStateChanged(3);
      } else {
         // The second handled action is the Wi-Fi network state change; any other action is
         // ignored.
         if (!action.equals("android.net.wifi.STATE_CHANGE")) {
            return;
         }

         // Type 1 is ConnectivityManager.TYPE_WIFI. A missing or unavailable Wi-Fi network reports
         // nothing; otherwise CONNECTED, CONNECTING, DISCONNECTED, DISCONNECTING, SUSPENDED and
         // UNKNOWN map in that order to 5 through 10.
         NetworkInfo networkInfo = this.connectivityManager.getNetworkInfo(1);
         if (networkInfo != null && networkInfo.isAvailable()) {
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
               this.listener.onWifiStateChanged(5);
            } else if (networkInfo.getState() == NetworkInfo.State.CONNECTING) {
               this.listener.onWifiStateChanged(6);
            } else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
               this.listener.onWifiStateChanged(7);
            } else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTING) {
               this.listener.onWifiStateChanged(8);
            } else if (networkInfo.getState() == NetworkInfo.State.SUSPENDED) {
               this.listener.onWifiStateChanged(9);
            } else {
               if (networkInfo.getState() != NetworkInfo.State.UNKNOWN) {
                  return;
               }

               this.listener.onWifiStateChanged(10);
            }
         }
      }

   }

   public void setListener(StateListener listener) {
      this.listener = listener;
   }

   public interface StateListener {
      void onWifiStateChanged(int state);
   }
}
