/*
 * A small HTML viewer: the URL typed in the top field loads into a read-only editor pane when the
 * button is pressed, and clicked links load into the same pane. If loading fails, the pane shows
 * the exception message as an HTML heading instead.
 */
package no.dranorix.pro.dakat.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import no.dranorix.omr.ui.GenWin;

public class FrmDakatBrowser extends GenWin
{
    private JTextField tfUrl;
    private JEditorPane jePane;

	/**
	 * Create the frame.
	 */
	public FrmDakatBrowser()
	{
		JPanel panelNorth = new JPanel();
		panelNorth.setPreferredSize(new Dimension(40, 40));
		getContentPane().add(panelNorth, BorderLayout.NORTH);
		panelNorth.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		
		JButton btnShow = new JButton("Vis");
		// Reads the field at click time, so the URL that loads is whatever text is there then.
		btnShow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPage(tfUrl.getText());
			}
		});
		panelNorth.add(btnShow);
		
		tfUrl = new JTextField();
		tfUrl.setFont(new Font("Courier New", Font.PLAIN, 12));
		tfUrl.setText("http://dakat.example/datakatalog/hoved.htm");
		tfUrl.setMinimumSize(new Dimension(600, 20));
		tfUrl.setPreferredSize(new Dimension(1200, 20));
		panelNorth.add(tfUrl);
		tfUrl.setColumns(10);
		
		// The empty side panels use the default FlowLayout, whose empty preferred size is about 10
		// by 10 pixels, so they leave a small margin around the centre pane.
		JPanel panelSouth = new JPanel();
		getContentPane().add(panelSouth, BorderLayout.SOUTH);
		
		JPanel panelWest = new JPanel();
		getContentPane().add(panelWest, BorderLayout.WEST);
		
		JPanel panelEast = new JPanel();
		getContentPane().add(panelEast, BorderLayout.EAST);
		
		jePane = new JEditorPane();
		jePane.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent arg0) {
				// only follow a link when it is clicked, not on hover
				if (arg0.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
				 showPage(arg0.getURL());
			}
		});
		jePane.setPreferredSize(new Dimension(1200, 800));
		// A JEditorPane fires hyperlink events only when it is not editable, so this line lets the
		// listener above follow links.
		jePane.setEditable(false);
		getContentPane().add(jePane, BorderLayout.CENTER);
	 }
	
    private void showPage(String sUrl)
    {
      try
	  {
	     // A badly formed string throws here and is reported through the catch block below.
	     URL url = new URL(sUrl);
	     jePane.setPage(url);
	  } 
      catch (Exception e)
	  {
        // Setting the content type first makes the message text be read as HTML, whatever type the
        // failed page had set.
        jePane.setContentType("text/html");
        jePane.setText("<html><h1>" + e.getMessage() + "</h1></html>");
      }
    }

    /**
     * Overload used by link clicks, which already supply a URL object.
     */
    private void showPage(URL url)
    {
	    try
	    {
	      jePane.setPage(url);
	    } 
	    catch (Exception e) 
        {
	      jePane.setContentType("text/html");
	      jePane.setText("<html><h1>" +e.getMessage()+"</h1></html>");
	    }
    }
}
