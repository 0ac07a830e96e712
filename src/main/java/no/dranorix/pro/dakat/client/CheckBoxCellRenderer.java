package no.dranorix.pro.dakat.client;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Renders the CheckBoxListItem entries of the owning combo box. While the popup is open each row
 * is the item itself. While it is closed, the cell shows a summary of the checked items.
 */
public class CheckBoxCellRenderer extends DefaultListCellRenderer {
	private JComboBox parentCbx=null;
	public CheckBoxCellRenderer(JComboBox combobox) {
		parentCbx= combobox;
	}
	protected static Border emptyBorder = new EmptyBorder(1, 1, 1, 1);

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		if (value == null) 
			return new CheckBoxListItem(null, false);   //Tull
		
		// Sjekk om vi faktisk har fatt en standard CheckBoxListItem
		if (value instanceof CheckBoxListItem) {
			CheckBoxListItem cbItem = (CheckBoxListItem) value;
			// Each popup row reuses the item object and restyles it for the current selection, so
			// no state from an earlier paint carries over.
			if (parentCbx.isPopupVisible()) {
				cbItem.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
				cbItem.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
				cbItem.setEnabled(isEnabled());
				cbItem.setFont(parentCbx.getFont());
				cbItem.setFocusPainted(false);
				cbItem.setBorderPainted(true);
				cbItem.setBorder(isSelected ? UIManager.getBorder("List.focusCellHighlightBorder") : emptyBorder);
				return cbItem;
			} else {
				String text="";
				int itemCount=parentCbx.getModel().getSize(); //aktuellt antall items i comboboksen+ forvalgtdel og ev. separator
				int selCount=0;              //Teller selekterte
				CheckBoxListItem selItem=null;
				//L濰 gjennom modellen og legg sammen tekst for selekterte items.
				for (int i=1; i< itemCount; i++) {
					CheckBoxListItem item=(CheckBoxListItem)parentCbx.getItemAt(i);  //hent item nr i
					if (item.isSelected()) {
						selItem=item;
						text=text+" + "+item.getText();   //Legg til selektert item
						selCount++; 
					}
				}
				CheckBoxListItem item0=(CheckBoxListItem)parentCbx.getItemAt(0); //item0 er globalt_sett	
				// Painting has a side effect here: when no item from 1 onward is checked, item 0
				// becomes checked and is shown.
				if (selCount==0) {   //Ingen selekterte, selekter globalt_sett
					item0.setSelected(true);
					return item0;
				} else { //En el flere selekterte, vis dem
					JTextField tf=new JTextField();
					tf.setFont(parentCbx.getFont());
					tf.setBackground(parentCbx.getBackground());
					tf.setForeground(parentCbx.getForeground());
					// Drops the leading " + " separator. For example, A and B checked build " + A
					// + B", which is shown as "A + B".
					tf.setText(text.substring(3));//Uten f褸rste ( + )
					return tf;
				}//if selCount
			}//if popup
		}else{
			// Any other value is drawn as its class name.
			return super.getListCellRendererComponent(list, value.getClass().getName(),index, isSelected, cellHasFocus);
		}//if instancof CheckboxListItem
	}
}
