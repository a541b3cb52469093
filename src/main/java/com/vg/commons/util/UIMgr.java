package com.vg.commons.util;

import java.awt.Component;
import java.awt.Window;

/**
 * Window placement helpers shared across the HRM's Swing forms.
 */
public final class UIMgr {

	private UIMgr() {
	}

	public static void setDialogLocationRelativeToComponent(Component component, Window dialog) {
		dialog.setLocationRelativeTo(component);
	}
}
