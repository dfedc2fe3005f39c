package app.core;

/** The source of the session's screen frames AppState holds; nothing reads a member of it. */
public class FrameSource {
}
