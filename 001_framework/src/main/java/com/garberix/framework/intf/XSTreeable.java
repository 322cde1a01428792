/*
 * Node contract for building trees: each node exposes its own id and its parent id and collects
 * its children.
 */
package com.garberix.framework.intf;

import java.util.List;

public interface XSTreeable<T> {

	public T getNodeId();
	
	public T getParentNodeId();
	
	public void addChild(XSTreeable<T> child);
	
	public List<XSTreeable<T>> getChildren();
}
