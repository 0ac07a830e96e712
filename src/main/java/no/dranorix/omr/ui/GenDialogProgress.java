package no.dranorix.omr.ui;

/**
 * Prosessdialog med fremdriftsindikator (GenDialog1 i PROGRESS_BAR-modus).
 * GenUiManager.openWindow kan aapne den ved navn.
 */
public class GenDialogProgress extends GenDialog1 {
	private static final long serialVersionUID = 1L;

	public GenDialogProgress() {
		super(null, "Prosess", "", PROGRESS_BAR);
	}
}
