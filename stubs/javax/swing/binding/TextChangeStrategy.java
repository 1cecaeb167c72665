/*
 * Stand-in for the early JSR-295 javax.swing.binding.TextChangeStrategy (not served by any
 * registry): when a text component's text is taken over by its binding.
 */
package javax.swing.binding;

public enum TextChangeStrategy {
	ON_TYPE
}
