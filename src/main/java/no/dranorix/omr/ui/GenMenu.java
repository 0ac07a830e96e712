package no.dranorix.omr.ui;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Menylinje med redigeringsvalg (Ny, Slett, Lagre) for vinduet som har fokus.
 * Valgene er sperret til vinduets datavinduer tillater dem.
 */
public class GenMenu extends JMenuBar {
	private static final long serialVersionUID = 1L;
	JMenu menuEdit = new JMenu("Rediger");
	JMenuItem miNew = new JMenuItem("Ny");
	JMenuItem miDelete = new JMenuItem("Slett");
	JMenuItem miSave = new JMenuItem("Lagre");

	public GenMenu() {
		miNew.addActionListener(e -> edit(0));
		miDelete.addActionListener(e -> edit(1));
		miSave.addActionListener(e -> edit(2));
		menuEdit.add(miNew);
		menuEdit.add(miDelete);
		menuEdit.add(miSave);
		add(menuEdit);
		setEditAllowed(false);
		setInsertAllowed(false);
		setDeleteAllowed(false);
		setUpdateAllowed(false);
	}

	public void setEditAllowed(boolean allowed) {
		menuEdit.setEnabled(allowed);
	}

	public void setInsertAllowed(boolean allowed) {
		miNew.setEnabled(allowed);
	}

	public void setDeleteAllowed(boolean allowed) {
		miDelete.setEnabled(allowed);
	}

	public void setUpdateAllowed(boolean allowed) {
		miSave.setEnabled(allowed);
	}

	/*
	 * Valgene foelger rettighetene til datavinduet det redigeres i (null: ingen).
	 */
	void setAllowed(IDataWindow dw) {
		setInsertAllowed(dw != null && dw.insertAllowed());
		setDeleteAllowed(dw != null && dw.deleteAllowed());
		setUpdateAllowed(dw != null && dw.modifyAllowed());
		setEditAllowed(dw != null && (dw.insertAllowed() || dw.deleteAllowed() || dw.modifyAllowed()));
	}

	/*
	 * 0 = ny, 1 = slett, 2 = lagre, i aktivt datavindu i vinduet som har fokus.
	 */
	void edit(int action) {
		IGenWin w = GenUiManager.get().getFocusedWindow();
		if (w instanceof GenWin) {
			GenWin gw = (GenWin) w;
			if (action == 0) gw.dataNew(null); else if (action == 1) gw.dataDelete(null); else gw.dataUpdate(null);
		} else if (w instanceof GenApplet) {
			GenApplet ga = (GenApplet) w;
			if (action == 0) ga.dataNew(null); else if (action == 1) ga.dataDelete(null); else ga.dataUpdate(null);
		}
	}
}
