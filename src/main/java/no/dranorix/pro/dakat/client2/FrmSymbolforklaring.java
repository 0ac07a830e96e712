/*
 * Shows a fixed legend of DAKAT symbols: a scrolling list of nineteen labels between a title panel
 * and a close button, each row drawn with an icon chosen by its row index. The list model holds
 * only strings. The inner renderer maps each index to a GIF file under the "dakatfiler/" folder of
 * Globals.getCodeBase(), and it styles rows 0 and 9 as headings. Icons and headings follow
 * position, not text, so the order of the strings in the model must stay in step with the cases in
 * getFixedIcon.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import no.dranorix.omr.common.Globals;
import no.dranorix.omr.ui.GenWin;

public class FrmSymbolforklaring extends GenWin {

	private static final long serialVersionUID = 1L;
	private final JPanel panelSouth = new JPanel();
	private final JPanel panelNorth = new JPanel();
    
    
   	public FrmSymbolforklaring() {
		super();
        setPreferredSize(new Dimension(440, 540));
        setTitle("Symboler");
        this.panelNorth.setPreferredSize(new Dimension(40, 40));
        this.panelNorth.setLayout(new FlowLayout());
        
        // The constraints "North", "Center" and "South" are BorderLayout's area names, so this
        // layout relies on the content pane using BorderLayout.
        this.getContentPane().add(this.panelNorth, "North");       
        
        JLabel lblSymbolbrukIN = new JLabel("Symbolbruk i DAKAT");
        lblSymbolbrukIN.setFont(new Font("Tahoma", Font.PLAIN, 12));
        this.panelNorth.add(lblSymbolbrukIN);
        
        JScrollPane scrollPane = new JScrollPane();
        this.getContentPane().add(scrollPane, "Center");
        
        JList list = new JList();
        list.setFocusable(false);
        list.setFont(new Font("Tahoma", Font.PLAIN, 12));
        list.setModel(new AbstractListModel() {
			private static final long serialVersionUID = 1L;
			// Row positions matter here: getFixedIcon picks the icon for row n by n, and the
			// renderer treats rows 0 and 9 as headings. Inserting or removing an entry therefore
			// shifts every icon after it.
			String[] values = new String[] {"Statusvisning, gjelder vegobjekttype uten stedfesting", "Udefinert", "Ok", "Til revisjon", 
        		"Test", "På vent",	"Til vurdering",	"Uaktuell",	"Historisk", "\ufffdvrige symboler, alle med status 'Ok':", "Typekategori", 
        		"Vegobjekttype i punkt", "Vegobjekttype i flere punkter", "Vegobjekttype langs linje", "Egenskapstype", "Tillatt verdi" ,
        		"Tilatt sammenheng, generell realsjon", "Tillatt sammenheng, aggregering", "Tillatt sammenheng, komposisjon"}; 
        	public int getSize() {
        		return values.length;
        	}
        	public Object getElementAt(int index) {
        		return values[index];
        	}
        });
        // The renderer sets the background on every call and never reads isSelected, so clicking a
        // row does not highlight it.
        list.setCellRenderer(new LocalListCellRenderer());
        
        scrollPane.setViewportView(list);
        
        this.panelSouth.setPreferredSize(new Dimension(40, 40));
        this.panelSouth.setLayout(new FlowLayout());

        getContentPane().add(this.panelSouth, "South");

        JButton btnOk = new JButton("Lukk");
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeWindow();
            }
        });
        this.panelSouth.add(btnOk);
	}
	
	
	@Override
	public void initUi(String infoString) {
		// nothing here
	}
	
	
	/**
	 * One JLabel instance paints every row, so each call must set the icon, text, colours, font
	 * and border again. Any property left unset would carry over from the row painted before.
	 */
	class LocalListCellRenderer extends JLabel implements ListCellRenderer, Serializable {

		private static final long serialVersionUID = 1L;

		public LocalListCellRenderer() {
			// A JLabel is transparent by default; it must be opaque for setBackground to paint the
			// heading and row colours.
			setOpaque(true);
		}
		
        /**
         * Returns the icon for legend row v by appending a fixed GIF name to the code-base folder;
         * for example, v = 3 gives codeBase + "type_i_st2.gif". Rows 0 and 9 and any index past 18
         * get null. A new ImageIcon object is made on every call. A MalformedURLException is
         * printed to standard output and yields null, so that row is drawn with text only.
         */
        private Icon getFixedIcon(int v) {
        	
        	Icon i = null;
        	// The folder name is appended directly, so Globals.getCodeBase() has to end with a
        	// path separator for the URLs to resolve.
        	String codeBase = Globals.getCodeBase() + "dakatfiler/";
        	try {
				switch(v) {
					case 0 :
						//，，Statusvisning, gjelder vegobjekttype uten stedfesting
						i = null;
						break;
					case 1 : 
						//, type_i_st0, Udefinert, 
						i = new ImageIcon(new URL(codeBase + "type_i_st0.gif"));
						break;
					case 2 :
						//, type_i_st1, Ok,
						i = new ImageIcon(new URL(codeBase + "type_i_st1.gif"));
						break;
					case 3 : 
						//, type_i_st2, Til revisjon, 
						i = new ImageIcon(new URL(codeBase + "type_i_st2.gif"));
						break;
					case 4 : 
						//, type_i_st3, Test, 
						i = new ImageIcon(new URL(codeBase + "type_i_st3.gif"));
						break;
					case 5 : 
						//, type_i_st4, På vent,	
						i = new ImageIcon(new URL(codeBase + "type_i_st4.gif"));
						break;
					case 6 : 
						//, type_i_st5, Til vurdering,	
						i = new ImageIcon(new URL(codeBase + "type_i_st5.gif"));
						break;
					case 7 : 
						//type_i_st6,  Uaktuell,	
						i = new ImageIcon(new URL(codeBase + "type_i_st6.gif"));
						break;
					case 8 :
						//, type_i_st7, Historisk, 
						i = new ImageIcon(new URL(codeBase + "type_i_st7.gif"));
						break;
					case 9 :
						//，，Øvrige symboler, alle med status 'Ok':
						i = null;
						break;
					case 10 :
						//, typekat, Typekategori, 
						i = new ImageIcon(new URL(codeBase + "typekat.gif"));
						break;
					case 11 :
						//, type_p_st1, Vegobjekttype i punkt,
						i = new ImageIcon(new URL(codeBase + "type_p_st1.gif"));
						break;
					case 12:
						// type_p2_st1, Vegobjekttype i flere punkter, 
						i = new ImageIcon(new URL(codeBase + "type_p2_st1.gif"));
						break;
					case 13 :
						//, type_l_st1, Vegobjekttype langs linje, 
						i = new ImageIcon(new URL(codeBase + "type_l_st1.gif"));
						break;
					case 14 :
						//, egtype_st1, Egenskapstype, 
						i = new ImageIcon(new URL(codeBase + "egtype_st1.gif"));
						break;
					case 15 :
						//, tillattverdi_st1, Tillatt verdi,
						i = new ImageIcon(new URL(codeBase + "tillattverdi_st1.gif"));
						break;
					case 16 :
						//, relasjon_st1, Tilatt sammenheng, generell realsjon,						
						i = new ImageIcon(new URL(codeBase + "relasjon_st1.gif"));
						break;
					case 17 :	
						//, relasjon_a_st1, Tilatt sammenheng, aggregering, 
						i = new ImageIcon(new URL(codeBase + "relasjon_a_st1.gif"));
						break;
					case 18 :
						//, relasjon_k_st1, Tilatt sammenheng, komposisjon),
						i = new ImageIcon(new URL(codeBase + "relasjon_k_st1.gif"));
						break;
					default :
						i = null;
				}
        	}catch(MalformedURLException ex) {
        		System.out.println("getFixedIcon: " + ex.getMessage());
        	}
			return i;
        }
		
		@Override
		public Component getListCellRendererComponent(JList list, 
				Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // An Icon value would be drawn alone without text; this list's model supplies strings,
            // so its rows take the else branch.
            if (value instanceof Icon) {
                setIcon((Icon) value);
                setText("");
            } else {
                // The icon follows the row index, not the value text. For example, index 2, "Ok",
                // gets type_i_st1.gif and is shown as ": Ok".
                setIcon(getFixedIcon(index));
                
                //Header
                if(index == 0 || index == 9) {
                	// Headings get a pale off-white background, a larger 14-point Arial font and
                	// leading spaces instead of the ": " prefix.
                	Color bkColor = new Color(255, 255, 245);
                	setBackground(bkColor);
                	setForeground(Color.BLACK);
                	Font fnt = new Font("Arial", Font.PLAIN, 14);
                	setFont(fnt);
	                setText((value == null) ? "" : "          " + value.toString());
                } else {
                    // These are reset explicitly because the shared label may still carry a
                    // heading's colour and font from an earlier call.
                    setBackground(Color.WHITE);
                    setForeground(Color.BLACK);	                	
	                setFont(list.getFont());
	                setText((value == null) ? "" : ": " + value.toString());
                }
            }
            // A cell with focus gets the look-and-feel focus border; any other cell gets a 2-pixel
            // empty border for padding.
            setBorder((cellHasFocus) ? UIManager.getBorder(
                    "List.focusCellHighlightBorder") : BorderFactory.
                    createEmptyBorder(2, 2, 2, 2));
            return this;
		}
	}
}
