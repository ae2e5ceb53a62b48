package app.notice;

/** Handles a notice of one kind (like, visit); the defaults do nothing more. */
public interface NoticeHandler {
}
