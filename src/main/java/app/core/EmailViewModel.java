/*
 * Holds the typed code for two-way binding. It starts as the empty string, and onClearClick
 * empties it again, which the bound field then shows.
 */
package app.core;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** State of the e-mail code form that activity_email_auth binds: the typed code. */
public class EmailViewModel extends ViewModel {
    private final MutableLiveData<String> email = new MutableLiveData<>("");

    public MutableLiveData<String> getEmail() {
        return email;
    }

    public void onClearClick() {
        email.setValue("");
    }
}
