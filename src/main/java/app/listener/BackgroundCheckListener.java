package app.listener;

/** Told when the app has stayed in the background past the check delay. */
public interface BackgroundCheckListener {
    void onBackground();
}
