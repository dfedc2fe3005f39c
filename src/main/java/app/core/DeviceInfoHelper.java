/*
 * Static access to device identifiers: getSerial and getLegacyToken pass the Context straight to
 * DeviceIds, while reportLegacy does nothing and getLegacyId returns "" whatever its arguments.
 */
package app.core;

import android.content.Context;

public class DeviceInfoHelper {
  @Deprecated
  public static void reportLegacy(String projectId, String packageNames, Context context, ResultCallback registerCallback){

  }
  public static String getSerial(Context context) {
    return DeviceIds.getSerial(context);
  }
@Deprecated
public static String getLegacyId(String projectId, String packageNames, Context context){
return "";
}
  @Deprecated
  public static String getLegacyToken(Context context)  {
    return  DeviceIds.getLegacyToken(context);
  }


}
