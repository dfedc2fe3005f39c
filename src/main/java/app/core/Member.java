package app.core;

/** A member of an RSNet room, as OnMemberChangedCallback receives it; nothing reads its fields. */
public final class Member {
}
