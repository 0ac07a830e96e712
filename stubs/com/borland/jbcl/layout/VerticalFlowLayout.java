// Stand-in (stubs/) for JBuilder's com.borland.jbcl.layout.VerticalFlowLayout, which no registry serves.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stand-in for JBuilder's com.borland.jbcl.layout.VerticalFlowLayout (not served by any
 * registry): the visible children stacked top to bottom at their preferred heights, as wide as
 * the container.
 */
public class VerticalFlowLayout implements LayoutManager {
	private static final int GAP = 5;

	public void addLayoutComponent(String name, Component comp) {}
	public void removeLayoutComponent(Component comp) {}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			int y = in.top + GAP, w = parent.getWidth() - in.left - in.right - 2 * GAP;
			for (Component c : parent.getComponents()) {
				if (!c.isVisible())
					continue;
				int h = c.getPreferredSize().height;
				c.setBounds(in.left + GAP, y, w, h);
				y += h + GAP;
			}
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			int w = 0, h = GAP;
			for (Component c : parent.getComponents()) {
				if (!c.isVisible())
					continue;
				Dimension d = c.getPreferredSize();
				w = Math.max(w, d.width);
				h += d.height + GAP;
			}
			Insets in = parent.getInsets();
			return new Dimension(w + 2 * GAP + in.left + in.right, h + in.top + in.bottom);
		}
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}
}
