/*
 * Judges a data element as valid and reports a validation value.
 */
package au.jalrara.mini2.ui.widgets.meta;

import org.w3c.dom.Element;

public interface Validator {

    boolean isValid(Element document );
    String  validationValue(Element document);

}
