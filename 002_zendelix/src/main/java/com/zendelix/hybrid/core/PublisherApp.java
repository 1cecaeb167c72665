/*
 * Assembly component whose initialize, start, stop and destroy methods all do nothing.
 */
package com.zendelix.hybrid.core;

import com.zendelix.hybrid.AssemblyComponent;
import com.zendelix.hybrid.AssemblyContext;

public class PublisherApp implements AssemblyComponent {

	@Override
	public void initialize(AssemblyContext context) {
		
	}

	@Override
	public void start() {
		
	}

	@Override
	public void stop() {
		
	}

	@Override
	public void destroy() {
		
	}
}
