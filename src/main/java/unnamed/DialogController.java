/*
 * Controls a dialog: shows or dismisses it, reports whether it is showing, and returns its
 * DialogView.
 */
package unnamed;

public interface DialogController {

    void show();

    void dismiss();

    boolean isShowing();

    DialogView getView();
}
