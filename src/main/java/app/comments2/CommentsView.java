package app.comments2;

import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;

import ru.zenvavo.client.model.comment.Comment;
import ru.zenvavo.client.model.media.VoteData;
import ru.zenvavo.client.model.user.LibUser;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Интерфейс для делегата комментариев.
 */
public interface CommentsView {

    /**
     * Метод для скрытия экрана ошибки.
     */
    void hideError();

    /**
     * Метод для показа экрана ошибки.
     */
    void showError();

    /**
     * Метод для показа экрана загрузки.
     * @param showLoading Параметр отображения экрана.
     */
    void showLoading(boolean showLoading);

    /**
     * Метод для показа экрана пустого списка комментариев.
     */
    void showEmpty();

    /**
     * Метод для показа списка комментариев.
     */
    void showCommentsList();

    /**
     * Метод для отображения профиля пользователя.
     * @param user Данные пользователя.
     */
    void showUserProfile(LibUser user);

    /**
     * Метод для проверки комментария на принадлежность авторизованному пользователю.
     * @param comment Данные комментария.
     * @return Статус принадлежности комментария авторизованному пользователю.
     */
    boolean isOwnComment(Comment comment);

    /**
     * Метод для открытия вложенных комментариев.
     * @param parent Данные комментария.
     */
    void openReplies(Comment parent);

    /**
     * Метод для открытия профиля пользователя.
     * @param user Данные пользователя.
     */
    void openUserProfile(LibUser user);

    /**
     * Метод для применения изменений оценок комментариев.
     * @param comment Данные комментария.
     * @param isLiked Статус в виде лайка или дизлайка.
     */
    void setCommentLiked(Comment comment, boolean isLiked);

    /**
     * Метод для жалобы на комментарий.
     * @param comment Данные комментария.
     */
    void reportComment(Comment comment);

    /**
     * Метод для удаления комментария.
     * @param comment Данные комментария.
     */
    void deleteComment(Comment comment);

    /**
     * Метод для редактирования комментария.
     * @param comment Данные комментария.
     */
    void editComment(Comment comment);

    /**
     * Метод ответа на комментарий.
     * @param comment Данные комментария.
     */
    void replyToComment(Comment comment);

    /**
     * Метод отправки оценок на комментарий.
     * @param commentId ID комментария.
     * @param vote Оценка комментария.
     * @param loading Индикатор загрузки.
     * @param onError Callback-метод ошибки.
     * @param onResponse Callback-методы оценок комментария.
     */
    void voteComment(
            long commentId,
            int vote,
            MutableLiveData<Boolean> loading,
            Function0<Unit> onError,
            Function1<? super VoteData, Unit> onResponse
    );

    /**
     * Reloads the comments; a soft reload (hard false) refreshes the commented content too.
     * @param hard Only the comments are loaded again.
     */
    void reload(boolean hard);

    /**
     * The "show all" button of a thread's header: leaves the single thread for all comments.
     */
    void onActionClick();
}
