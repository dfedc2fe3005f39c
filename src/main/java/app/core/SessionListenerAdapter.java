/*
 * Base for session callbacks in which all five hooks are empty, so a subclass overrides only the
 * events it needs. Additions and removals arrive as lists of SessionItem objects or of string ids.
 */
package app.core;

import java.util.List;

@LibraryGroup(LibraryGroup.Level.LIBRARY_GROUP_PREFIX)
public abstract class SessionListenerAdapter
{
    @CallbackMethod
    public void onStart()
    {
        // NOOP
    }

    @CallbackMethod
    public void onItemsAdded(@NonNullRef List<SessionItem> items)
    {
        // NOOP
    }

    @CallbackMethod
    public void onIdsAdded(@NonNullRef List<String> ids)
    {
        // NOOP
    }

    @CallbackMethod
    public void onItemsRemoved(@NonNullRef List<SessionItem> items)
    {
        // NOOP
    }

    @CallbackMethod
    public void onIdsRemoved(@NonNullRef List<String> ids)
    {
        // NOOP
    }
}
