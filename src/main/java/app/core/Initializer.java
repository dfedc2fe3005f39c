package app.core;

import androidx.annotation.NonNull;
import android.content.Context;

import java.util.List;

/**
 * Defines an initializer
 *
 * @param <T> type of the created value
 */
public interface Initializer<T> {
    /**
     * @return list of initializer classes this initializer depends on
     */
    @NonNull
    List<Class<? extends Initializer<?>>> dependencies();

    /**
     * Creates the value
     *
     * @param context Android context
     * @return created value
     */
    @NonNull
    T create(@NonNull Context context);
}
