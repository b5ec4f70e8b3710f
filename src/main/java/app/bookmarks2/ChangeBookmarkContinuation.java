/*
 * Keeps the locals of a suspended BookmarkDelegate.saveBookmark call in its fields; invokeSuspend
 * resumes that call by passing this object back in.
 */
package app.bookmarks2;

@lb.e_2(
        f = "BookmarkDelegate.kt",
        l = {165, 172, 187, 191, 196, 198},
        m = "changeBookmarkImpl",
        c = "ru.zenvavo.ui.reader.bookmark.BookmarkDelegate"
)
public final class ChangeBookmarkContinuation extends lb.c_2 {
	public final BookmarkDelegate delegate;
	public Object item;
	public Object bookmarkState;
	public boolean isSynced;
	public boolean isNew;
	public Object result;
	public int label;

	public ChangeBookmarkContinuation(final BookmarkDelegate delegate, jb.d_2<? super ChangeBookmarkContinuation> $completion) {
		super((jb.d_2) $completion);
		this.delegate = delegate;
	}

	@Override
	public final Object invokeSuspend(final Object result) {
		this.result = result;
		// Sets the sign bit of label, which saveBookmark checks to tell a resume from a fresh
		// call.
		this.label |= Integer.MIN_VALUE;
		return this.delegate.saveBookmark(0L, 0, 0, false, false, this);
	}
}
