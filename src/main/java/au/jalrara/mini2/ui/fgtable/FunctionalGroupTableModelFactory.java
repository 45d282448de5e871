/*
 * Builds a FunctionalGroupTableModel from a profile and group XML passed as assisted injection
 * arguments.
 */
package au.jalrara.mini2.ui.fgtable;

import au.jalrara.mini2.Profile;

import org.w3c.dom.Element;

public interface FunctionalGroupTableModelFactory {

  public FunctionalGroupTableModel createGroupTableModel(Profile profile, Element fgData);

}
