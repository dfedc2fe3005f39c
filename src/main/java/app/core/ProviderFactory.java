/*
 * Maps a class token to a Provider whose element type the caller chooses.
 */
package app.core;

import androidx.annotation.NonNull;
import javax.inject.Provider;

public interface ProviderFactory {

	@NonNull
	<T, M> Provider<M> provide(@NonNull Class<T> clazz);
}
