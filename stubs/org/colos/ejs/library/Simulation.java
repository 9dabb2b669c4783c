// Stand-in for org.colos.ejs.library.Simulation of the EJS runtime: holds only what this project calls.
package org.colos.ejs.library;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Timer;

import org.colos.ejs.library.utils.LocaleItem;
import org.colos.ejs.library.utils.VideoUtil;

/**
 * Runs a model with its view: reset, update, and a Swing timer that steps the model.
 */
public abstract class Simulation {

    private static final Map<String, String> EJS_STRINGS = Map.of(
            "ODEError.Continue", "The ODE solver reported an error. Yes: continue and ignore further errors."
                    + " No: continue. Cancel: pause the simulation.",
            "Error", "Error");

    private static String pathToLibrary;

    /** Video capture helper. */
    protected VideoUtil videoUtil;

    /** Connection to Moodle, set when the model runs in a Moodle page. */
    protected MoodleConnection moodle;

    private Model model;
    private View view;
    private URL codebase;
    private boolean underEjs;
    private boolean autoplay;
    private boolean ended;
    private int delay = 50;
    private int stepsPerDisplay = 1;
    private Timer timer;
    private LocaleItem localeItem = LocaleItem.getLocaleItem("default");

    /** Sets the folder of the EJS library files. */
    public static void setPathToLibrary(String path) {
        pathToLibrary = path;
    }

    /** The English text for a runtime message key, or the key itself if unknown. */
    public static String getEjsString(String key) {
        return EJS_STRINGS.getOrDefault(key, key);
    }

    /** Sets whether the simulation runs inside the EJS editor. */
    public void setUnderEjs(boolean underEjs) {
        this.underEjs = underEjs;
    }

    /** Sets the base URL of the simulation's resources (may be null). */
    public void setCodebase(URL codebase) {
        this.codebase = codebase;
    }

    /** Sets the model; inside an applet this also calls initMoodle once. */
    public void setModel(Model model) {
        this.model = model;
        if (model._isApplet()) {
            initMoodle();
        }
    }

    /** The model this simulation runs (the view reads and writes it). */
    public Model getModel() {
        return model;
    }

    /** Sets the view that update() refreshes. */
    public void setView(View view) {
        this.view = view;
    }

    /** Sets the display refresh rate while playing. */
    public void setFPS(int fps) {
        delay = 1000 / fps;
        if (timer != null) {
            timer.setDelay(delay);
        }
    }

    /** Sets how many model steps run between two display refreshes. */
    public void setStepsPerDisplay(int steps) {
        stepsPerDisplay = steps;
    }

    /** Sets whether reset() starts playing. */
    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    /** Resets and initializes the model, then updates; plays if autoplay is set. */
    public void reset() {
        model._resetModel();
        model._initializeModel();
        update();
        if (autoplay) {
            play();
        }
    }

    /** Runs the model's constraints, refreshes the view, then reads back from the view. */
    public void update() {
        model._updateModel();
        if (view != null) {
            view.update();
        }
        model._readFromViewAfterUpdate();
    }

    /** Starts stepping the model on a Swing timer at the FPS (ignored once ended). */
    public void play() {
        if (ended || isPlaying()) {
            return;
        }
        if (timer == null) {
            timer = new Timer(delay, e -> tick());
        }
        timer.start();
    }

    /** Stops stepping the model. */
    public void pause() {
        if (timer != null) {
            timer.stop();
        }
    }

    /** True while the timer steps the model. */
    public boolean isPlaying() {
        return timer != null && timer.isRunning();
    }

    /** Stops the simulation for good. */
    public void setEnded() {
        pause();
        ended = true;
    }

    /** The current locale. */
    public LocaleItem getLocaleItem() {
        return localeItem;
    }

    /** Sets the locale (null keeps the current one) and applies the view's texts; the flag is not used. */
    public void setLocaleItem(LocaleItem item, boolean unused) {
        if (item != null) {
            localeItem = item;
        }
        setViewLocale();
    }

    /** Applies the locale's texts to the view; the subclass sets them, the base adds nothing. */
    protected void setViewLocale() {
    }

    /** The applet the model runs in, or null; the subclass may open a Moodle connection. */
    public LauncherApplet initMoodle() {
        return model == null ? null : model._getApplet();
    }

    /** Handles run-time arguments; launcher options are read by the model, so none is left here. */
    public void processArguments(String[] args) {
    }

    /** Rebuilds the description panel; the stand-in has none. */
    public void recreateDescriptionPanel() {
    }

    /** Names of the view's windows, main window first. */
    public List<String> getWindowsList() {
        return new ArrayList<String>();
    }

    /** Name of the main window: the first of getWindowsList(), or null. */
    public String getMainWindow() {
        List<String> windows = getWindowsList();
        return windows.isEmpty() ? null : windows.get(0);
    }

    private void tick() {
        for (int i = 0; i < stepsPerDisplay && isPlaying(); i++) {
            model._stepModel();
        }
        update();
    }
}
