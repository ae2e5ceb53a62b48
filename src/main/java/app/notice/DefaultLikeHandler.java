/*
 * An empty NoticeHandler implementation with no members of its own.
 */
package app.notice;

public final class DefaultLikeHandler implements NoticeHandler {
}
