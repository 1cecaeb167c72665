/*
 * Stand-in for the early JSR-295 javax.swing.binding.ParameterKeys (not served by any registry):
 * the parameter key naming when a text component's text is taken over by its binding.
 */
package javax.swing.binding;

import javax.beans.binding.Binding.ParameterKey;

public class ParameterKeys {
	public static final ParameterKey<TextChangeStrategy> TEXT_CHANGE_STRATEGY = new ParameterKey<TextChangeStrategy>();
}
