package app.core;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface TextSource {

    /**
     * May return null when there is no text.
     */
    @Nullable2
    public CharSequence getText();
}
