package unnamed;

/**
 * Follows a browser activity's sign-in/upgrade prompt: show the upgrade dialog, or forget the
 * prompt once its view has closed.
 */
public interface ChangeListener {
    void showUpgradeDialog();

    void clearDialog();
}
