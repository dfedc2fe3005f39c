/*
 * Builds a RequestBody that carries only a media type. createDefault swaps in
 * MediaTypes.Defaults.DEFAULT when bit 0 of the mask is set.
 */
package app.core;

import media.MediaTypes;

public final class RequestBodies {

    @NonNull
    public static final RequestBody create(@NonNull MediaTypes.MediaType mediaType) {
        Intrinsics.checkNotNullParameter(mediaType, "mediaType");
        return (new RequestBody.Builder()).mediaType(mediaType).build();
    }

    // Default-argument bridge: bit 0 of the mask selects the default media type.
    public static RequestBody createDefault(MediaTypes.MediaType mediaType, int mask, Object marker) {
        // With mask 1 the passed type is ignored; with mask 0 it is used as given.
        if ((mask & 1) != 0) {
            mediaType = MediaTypes.Defaults.DEFAULT;
        }

        return create(mediaType);
    }
}
