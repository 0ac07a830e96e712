// Stand-in (stubs/) for JBuilder's com.borland.jbcl.layout.XYConstraints, which no registry serves.
package com.borland.jbcl.layout;

/**
 * Stand-in for JBuilder's com.borland.jbcl.layout.XYConstraints (not served by any registry):
 * the position and size of a child in an XYLayout; a width or height of -1 means the child's
 * preferred size.
 */
public class XYConstraints {
	int x, y, width, height;

	public XYConstraints(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
