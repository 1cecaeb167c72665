package com.zendelix.ds.render2d.compositing;

/**
 * Marker interface for composite surfaces.
**/
public interface CompositeSurface {}
