package app.core;

/** The file transfer of the session AppState holds; nothing reads a member of it. */
public class FileTransferManager {
}
