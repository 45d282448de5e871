package au.jalrara.mini2.ui.widgets.decorators;

import au.jalrara.mini2.DataManager;

import java.awt.Component;

/**
 * Defines some kind of extra UI component that should live in an associated
 * PanelWidget. Decorators should be in the form of AWT/Swing components that
 * can be directly packed into a window.
 */
public interface UIDecorator {

    /**
     * The implementations in this package build their frame inside this call, so each call yields
     * a new frame and a new component.
     */
    Component provideDecoratorWidget(DataManager dataManager);

}
