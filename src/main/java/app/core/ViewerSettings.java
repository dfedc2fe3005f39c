package app.core;

/** The viewer settings of the session AppState holds; nothing reads a member of it. */
public class ViewerSettings {
}
