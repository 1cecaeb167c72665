/*
 * Stand-in for the early JSR-295 beans binding javax.beans.binding.Binding (not served by any
 * registry; the published beansbinding has another API): a binding that holds its source and
 * target, their property paths and its parameters. Nothing here binds: the callers never call bind().
 */
package javax.beans.binding;

import java.util.HashMap;
import java.util.Map;

public class Binding {
	private final Object source;
	private final String sourcePath;
	private final Object target;
	private final String targetPath;
	private final Map<ParameterKey<?>, Object> parameters = new HashMap<ParameterKey<?>, Object>();

	public Binding(Object source, String sourcePath, Object target, String targetPath) {
		this.source = source;
		this.sourcePath = sourcePath;
		this.target = target;
		this.targetPath = targetPath;
	}

	public <T> void putParameter(ParameterKey<T> key, T value) {
		parameters.put(key, value);
	}

	/** A typed key for a binding parameter. */
	public static class ParameterKey<T> {
	}
}
