/*
 * Entries carry no explicit numbers; each ordinal follows declaration order, starting at 0 with
 * Control.
 */
package core

/** Subject area of a push message; each category numbers its codes on its own. */
enum class PnsCategory {
    Control, Status, Member, MediaShare, Camera, Clipboard, Monitor, Draw, Screen, DeviceControl,
    System, LaserPointer, Console, Connection, LegalNotice, VoiceChat, Session, Cursor
}
