/*
 * Builds a Validator from the validation attribute in the meta namespace of a template element. It
 * looks up the spec's type in a fixed map of validator classes and constructs one reflectively
 * with the spec's argument. A missing or unknown type, or a failed construction, yields a
 * validator that accepts everything and reports an empty value. One shared instance is created on
 * first use through the holder class.
 */
package au.jalrara.mini2.ui.widgets.meta;

import au.jalrara.mini2.xml.Constants;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

class ValidatorFactory {

    private final Map<String,Class<? extends Validator>> validatorMap = new HashMap<String,Class<? extends Validator>>();

    private ValidatorFactory() {
        // Each registered class must have a public constructor taking one String, or creation
        // falls through to the default.
        validatorMap.put("xpathbool", XPathBooleanValidator.class);
    }

    private static class InstanceHolder {
        static ValidatorFactory instance = new ValidatorFactory();
    }

    public static ValidatorFactory getInstance() {
        return InstanceHolder.instance;
    }

    // foo: means default validation strategy
    // foo:bar tries a dispatch on foo, passing bar into the validator
    public Validator createValidator(Element templateNode) {
        String validationSpec = templateNode.getAttributeNS(Constants.MetaNamespace, Constants.Validation);
        if( validationSpec != null && !"".equals(validationSpec) ) {
            // The spec is "type:argument". "xpathbool:count(x)>0" gives type "xpathbool" and
            // argument "count(x)>0". A spec without ':' is a bare type, with an empty argument.
            int typeLength = validationSpec.indexOf(':');
            String validatorType = typeLength < 0 ? validationSpec : validationSpec.substring(0,typeLength);

            if( validatorMap.containsKey(validatorType) ) {
                try {
                    Class<? extends Validator> clz = validatorMap.get(validatorType);
                    Constructor<? extends Validator> ctor = clz.getConstructor(String.class);
                    // If construction throws, the exception is dropped and control falls through
                    // to the default validator.
                    return ctor.newInstance(typeLength < 0 ? "" : validationSpec.substring(typeLength+1));
                }
                catch(Exception e ) { }
            }
        }
        // The argument passed here is not kept, so this validator's answers are fixed.
        return new DefaultValidator("ignored");
    }

    private class DefaultValidator implements Validator {

        public DefaultValidator(String validationStr) {
        }

        @Override
        public boolean isValid(Element document) {
            return true;
        }

        @Override
        public String validationValue(Element document ) {
            return "";
        }
    }
}
