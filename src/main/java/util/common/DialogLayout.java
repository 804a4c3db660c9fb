package util.common;

/**
 * The layout that a PopupDialog shows.
 */
public class DialogLayout {

    final int layoutRes;

    public DialogLayout(int layoutRes) {
        this.layoutRes = layoutRes;
    }
}
