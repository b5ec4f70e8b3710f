/*
 * Defines the kinds of rows a comment list can hold, each as its own class under one marker
 * interface: a text row, a comment entry, a loading row, a page cursor, a fixed message and two
 * shared singletons. Most of these carry only public fields. TextState compares by value, while
 * IdleState and HiddenState compare by identity with their INSTANCE.
 */
package app.comments;

import ru.zenvavo.client.model.comment.Comment;

import app.adapter.LoadingStateItem;
import ru.zenvavo.client.model.relation.CommentRelation;

/**
 * Declares no methods, so callers tell rows apart by checking which nested class an object is.
 */
public interface CommentState {
    public static final class TextState implements CommentState {
        public String text;

        public TextState() {
            this(null);
        }

        public TextState(String str) {
            this.text = str;
        }

        public final boolean equals(Object obj) {
            if (!(obj instanceof CommentState.TextState)) {
                return false;
            }
            String other = ((CommentState.TextState) obj).text;
            // Two TextState objects are equal when both texts are null or the texts are equal
            // strings, so new TextState() equals new TextState(null).
            return this.text == null ? other == null : this.text.equals(other);
        }

        public final int hashCode() {
            String str = this.text;
            // Matches equals: a null text hashes to 0, and equal texts give equal hashes.
            return str != null ? str.hashCode() : 0;
        }
    }

    public static final class CommentItem implements CommentState {
        public final Comment comment;
        public final boolean highlighted;
        /**
         * The only field of this class that can change after construction; it starts false, so
         * each new item starts collapsed.
         */
        public boolean expanded;
        /**
         * Stored exactly as passed, with no range check.
         */
        public final int depth;
        public final CommentRelation relation;

        public CommentItem(Comment comment, CommentRelation relation, boolean highlighted, int depth) {
            this.comment = comment;
            this.relation = relation;
            this.highlighted = highlighted;
            this.expanded = false;
            this.depth = depth;
        }

    }

    public static final class ProgressState extends LoadingStateItem implements CommentState {
        public ProgressState() {
            super(false, false);
        }

        /**
         * The variant argument is ignored, so this behaves the same as the no-argument
         * constructor.
         */
        public ProgressState(int variant) {
            super(false, false);
        }
    }

    public static final class PageState implements CommentState {
        public final boolean hasNext;
        public final String cursor;
        public final int page;

        public PageState() {
            // Defaults to no cursor, page 0 and no next page.
            this(null, 0, false);
        }

        public PageState(String str, int page, boolean hasNext) {
            this.hasNext = hasNext;
            this.cursor = str;
            this.page = page;
        }

    }

    public static final class MessageState implements CommentState {
        public final String message;

        public MessageState() {
            // Every instance carries the same fixed text.
            this.message = "Нет комментариев";
        }
    }

    public static final class IdleState implements CommentState {
        public static final IdleState INSTANCE = new IdleState();

        public final boolean equals(Object obj) {
            // Only the shared INSTANCE counts as equal; hashCode is not overridden, so the
            // identity hash is used.
            return obj == INSTANCE;
        }

    }

    /** The loading row (a spinner while a page loads): the hidden placeholder, HiddenState. */
    public abstract static class ProgressItem implements CommentState {
    }

    public static final class HiddenState extends ProgressItem implements CommentState {
        public static final HiddenState INSTANCE = new HiddenState();

        public final boolean equals(Object obj) {
            // Same rule as IdleState: equality means being the shared INSTANCE.
            return obj == INSTANCE;
        }

    }
}
