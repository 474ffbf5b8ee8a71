/*
 * Stand-in for the minified snackbar manager callback that FeedbackResultTask uses under a short
 * name: the manager shows and dismisses a bar through it.
 */
package notice;

public interface NoticeCallback {

    void show();

    void dismiss(int event);
}
