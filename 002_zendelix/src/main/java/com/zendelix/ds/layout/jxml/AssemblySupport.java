package com.zendelix.ds.layout.jxml;

/** Support of layout manager assumes the API of AssemblySupport. */
public interface AssemblySupport {
	/**
	 * Exposes the Assembly behind the implementing object.
	 */
	public Assembly getAssembly();
}
