package com.zendelix.ds.render2d.compositing;

/**
 * A child of a CompositeLayer in the compositing tree.
 */
public interface CompositeNode {
}
