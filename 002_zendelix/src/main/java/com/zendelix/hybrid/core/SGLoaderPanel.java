/*
 * Panel that builds its content from a jxml asset. initialize logs the context and passes this
 * class and the stream for app/cache/sg_loader.jxml to Importer.decode. start, stop and destroy
 * only log.
 */
package com.zendelix.hybrid.core;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.layout.jxml.Importer;
import com.zendelix.hybrid.AssemblyComponent;
import com.zendelix.hybrid.AssemblyContext;

import javax.swing.JPanel;

public class SGLoaderPanel 
    extends JPanel implements AssemblyComponent{

	public SGLoaderPanel() {
        // Runs at construction, before the context is available in initialize.
        Console.initEvent(this);
	}
	
	@Override
	public void initialize(AssemblyContext context) {
		Console.info(this, context);
        Importer.decode(this.getClass(), context.getAssetAsStream("app/cache/sg_loader.jxml"));
	}

	@Override
	public void start() {
		Console.info(this, "START");
	}

	@Override
	public void stop() {
		Console.info(this, "STOP");
	}

	@Override
	public void destroy() {
		Console.info(this, "DESTROY");
	}
	
}
