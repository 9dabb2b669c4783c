// Stand-in for org.colos.ejs.library.Model of the EJS runtime: holds only what this project calls.
package org.colos.ejs.library;

import java.util.Set;

import org.colos.ejs.library.utils.HtmlPageInfo;
import org.colos.ejs.library.utils.LocaleItem;
import org.colos.ejs.library.utils.TranslatorUtil;

/**
 * Base of an EJS model: the hooks the simulation calls and the play/pause shortcuts.
 */
public abstract class Model {

    /** Shared translator, created by the model's static block. */
    protected static TranslatorUtil __translatorUtil;

    /** The command-line arguments the model was built with, or null. */
    protected String[] __theArguments;

    /** The applet that runs the model, or null outside an applet. */
    protected LauncherApplet __theApplet;

    /** Set by a page to skip the pages that follow it in the same section. */
    protected boolean __shouldBreak;

    /** True when the model runs inside an applet. */
    public boolean _isApplet() {
        return __theApplet != null;
    }

    /** The applet that runs the model, or null. */
    public LauncherApplet _getApplet() {
        return __theApplet;
    }

    /** The simulation that runs this model. */
    public Simulation getSimulation() {
        return _getSimulation();
    }

    /** Starts the simulation's run loop. */
    public void _play() {
        getSimulation().play();
    }

    /** Stops the simulation's run loop. */
    public void _pause() {
        getSimulation().pause();
    }

    /** The help page of a class for a locale, or null. */
    public abstract HtmlPageInfo _getHtmlPageInfo(String className, LocaleItem locale);

    /** Path of the model's .ejs file. */
    public abstract String _getClassEjsModel();

    /** Resources the model needs. */
    public abstract Set<String> _getClassEjsResources();

    /** Directory of the model's sources. */
    public abstract String _getClassModelDirectory();

    /** The model's view. */
    public abstract View _getView();

    /** The simulation that runs the model. */
    public abstract Simulation _getSimulation();

    /** Model steps per display refresh. */
    public abstract int _getPreferredStepsPerDisplay();

    /** Restores every variable to its initial value. */
    public abstract void _resetModel();

    /** Runs the initialization pages. */
    public abstract void _initializeModel();

    /** Marks the ODE solvers for reinitialization after a change of state. */
    public abstract void _automaticResetSolvers();

    /** Restarts the ODE solvers, as after a user reset. */
    public abstract void _resetSolvers();

    /** Runs the evolution pages once. */
    public abstract void _stepModel();

    /** Runs the constraint pages. */
    public abstract void _updateModel();

    /** Reads what the view changed during an update. */
    public abstract void _readFromViewAfterUpdate();

    /** Releases the model's data when the simulation ends. */
    public abstract void _freeMemory();
}
