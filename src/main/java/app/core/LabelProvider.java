package app.core;

import android.content.Context;

/**
 * 根据 {@link Context} 提供显示用的字符串。
 */
public interface LabelProvider {

    /**
     * @param context 调用方的 context。
     * @return 显示用字符串。
     */
    String getLabel(Context context);

}
