package app.core;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.content.Context;

/**
 * Lets code act once a Context exists: peek for the current one, or register a listener to be told
 * later.
 */
public interface ContextAvailability {

    /**
     * Registers a listener for when the context becomes available.
     *
     * @param listener The listener to register.
     */
    void addOnContextAvailableListener(@NonNull OnContextAvailableListener listener);

    /**
     * Removes a previously registered listener.
     *
     * @param listener The listener to remove.
     */
    void removeOnContextAvailableListener(@NonNull OnContextAvailableListener listener);

    /**
     * Returns the context if it is available, or null otherwise.
     * @return The context or null.
     */
    @Nullable
    Context peekAvailableContext();

}
