/*
 * Provides a Swing window with five border panels. The north panel holds a data navigation toolbar
 * and a filter toolbar, and the south panel holds Ok and Cancel buttons. The constructor builds
 * the whole layout in jbInit, which finishes by loading toolbar images from the codebase into icon
 * objects the buttons already hold. Button handlers forward to inherited GenWin operations such as
 * setRowPos, dataNew, dataDelete and dataUpdate. The New, Delete and Save buttons are enabled from
 * the data window's insert, delete and modify permissions, both when a data window is added and
 * when a row is set. Tooltips are switched on when the window is activated and off when it is
 * deactivated.
 */
package no.dranorix.omr.ui;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;

//------------------------------------------------------------------------
// Swing-vindu med datatoolbar, filtertoolbar og standard-paneler
//------------------------------------------------------------------------
public class GenWin2
  extends GenWin
{
	private static final long serialVersionUID = 1L;
  /**
   * jbInit adds these buttons to dataToolBar in the order first, previous, next, last, new,
   * delete, save, so Save ends up after Delete on the toolbar.
   */
  JButton btnFirst = new JButton();
  JButton btnPrevious = new JButton();
  JButton btnNext = new JButton();
  JButton btnLast = new JButton();
  JButton btnNew = new JButton();
  JButton btnSave = new JButton();
  JButton btnDelete = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
  /**
   * Public so that subclasses and other code can add to it; jbInit fixes its height at 24 pixels
   * and its minimum and preferred width at 250.
   */
  public JToolBar dataToolBar = new JToolBar();
  /**
   * Icons are loaded from "files/" under the codebase by setToolBarIcons, into these same objects.
   */
  public ImageIcon iconFirst = new ImageIcon();
  public ImageIcon iconPrevious = new ImageIcon();
  public ImageIcon iconNext = new ImageIcon();
  public ImageIcon iconLast = new ImageIcon();
  public ImageIcon iconNew = new ImageIcon();
  public ImageIcon iconDelete = new ImageIcon();
  public ImageIcon iconSave = new ImageIcon();
  public ImageIcon iconFind = new ImageIcon();
  /**
   * Placed at x = 250 in jpNorth, immediately after dataToolBar's 250-pixel width. setToolBarIcons
   * hides it, so it appears only once something makes it visible.
   */
  public FilterToolBar filterToolBar = new FilterToolBar();

    // Standard-paneler
  public JPanel jpNorth = new JPanel();
  public JPanel jpSouth = new JPanel();
  public JPanel jpWest = new JPanel();
  public JPanel jpEast = new JPanel();
  /**
   * Its 600 by 400 preferred size sets most of the window's preferred size once the window is
   * packed.
   */
  public JPanel jpCenter = new JPanel();
  /**
   * Gives jpNorth absolute positioning, which jbInit uses to place the two toolbars side by side.
   */
  XYLayout xYLayout1 = new XYLayout();
  public JButton btnOk = new JButton();
  public JButton btnCancel = new JButton();


  /**
   * Any exception from jbInit is printed and swallowed, so a window can be constructed with only
   * part of its layout done.
   */
  public GenWin2()
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Does nothing in this class; subclasses override it to fill the standard panels.
   */
  @Override
  public void initUi(String mode)
    throws GenException
  {
  }

  /**
   * Every URL is built by plain string concatenation, so the codebase must end with a separator.
   * Because a single try block covers all the steps, an exception on any one of them skips every
   * later step, including the filter toolbar setup and the hiding of that toolbar.
   */
  private void setToolBarIcons()
  {
    try // Feil ved lasting av ikonene ignoreres
    {
      // The buttons already hold these icon objects, so the images are loaded into them
      iconFirst.setImage(new ImageIcon(new URL(Globals.getCodeBase() + "files/first.gif")).getImage());
      iconPrevious.setImage(new ImageIcon(new URL(Globals.getCodeBase() + "files/prior.gif")).getImage());
      iconNext.setImage(new ImageIcon(new URL(Globals.getCodeBase() + "files/next.gif")).getImage());
      iconLast.setImage(new ImageIcon(new URL(Globals.getCodeBase() +  "files/last.gif")).getImage());
      iconNew.setImage(new ImageIcon(new URL(Globals.getCodeBase() + "files/new.gif")).getImage());
      iconDelete.setImage(new ImageIcon(new URL(Globals.getCodeBase() +  "files/delete.gif")).getImage());
      iconSave.setImage(new ImageIcon(new URL(Globals.getCodeBase() + "files/save.gif")).getImage());

      // The filter edit button gets two captions and two images, one for defining a filter and one
      // for changing an active filter, on top of the three tooltips set just below.
      filterToolBar.setBtnEdit("Definer", new URL(Globals.getCodeBase() + "files/filter.gif"),
                               "Endre", new URL(Globals.getCodeBase() + "files/filter_running.gif"));
      filterToolBar.setBtnClear("Nullstill", new URL(Globals.getCodeBase() + "files/delete2.gif"));
      filterToolBar.setBtnEditTooltip("Definer et filter", "Endre aktivt filter",
                                      "Bruk filteret");
      filterToolBar.setBtnClearTooltip("Nullstill aktivt filter");
      filterToolBar.setVisible(false);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Called from the constructor. The icon objects are attached to the buttons here, and their
   * images are filled in by setToolBarIcons at the very end.
   */
  protected void jbInit() throws Exception
  {
    // This inherited flag is switched off for every window of this type.
    insertRowIfEmptyDw = false;

    dataToolBar.setMargin(new Insets( -1, -1, -1, -1));
    dataToolBar.addKeyListener(new java.awt.event.KeyAdapter()
    {
      @Override
      public void keyPressed(KeyEvent e)
      {
        dataToolBar_keyPressed(e);
      }
    });
    dataToolBar.setBorderPainted(false);
    // The maximum width is 300, while the minimum and preferred widths are both 250; the x = 250
    // position of filterToolBar depends on this width.
    dataToolBar.setMaximumSize(new Dimension(300, 24));
    dataToolBar.setPreferredSize(new Dimension(250, 24));
    dataToolBar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
    dataToolBar.setMinimumSize(new Dimension(250, 24));
    dataToolBar.setDoubleBuffered(true);
    dataToolBar.setAlignmentX((float) 0.0);
    dataToolBar.setBorder(null);
    dataToolBar.setLayout(flowLayout1);
    dataToolBar.setRequestFocusEnabled(false);
    dataToolBar.setOpaque(false);
    // Window activation and deactivation toggle the toolbar tooltips through setToolTip.
    addWindowListener(new java.awt.event.WindowAdapter()
    {
      @Override
      public void windowDeactivated(WindowEvent e)
      {
        voWin_windowDeactivated(e);
      }

      @Override
      public void windowActivated(WindowEvent e)
      {
        voWin_windowActivated(e);
      }
    });
    // Resizes are routed to this_componentResized, which is empty here.
    addComponentListener(new java.awt.event.ComponentAdapter()
    {
      @Override
      public void componentResized(ComponentEvent e)
      {
        this_componentResized(e);
      }
    });
    // Each toolbar button gets the same fixed size of 30 by 18 pixels, so icon size rather than
    // text sets its look.
    btnFirst.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
    btnFirst.setMinimumSize(new Dimension(30, 18));
    btnFirst.setMaximumSize(new Dimension(30, 18));
    btnFirst.setMargin(new Insets( -1, -1, -1, -1));
    btnFirst.setPreferredSize(new Dimension(30, 18));
    btnFirst.setIcon(iconFirst);
    // Tells Swing that a mouse click should not request focus, so clicking the toolbar buttons
    // does not take focus from the window's other components.
    btnFirst.setRequestFocusEnabled(false);
    btnPrevious.setMaximumSize(new Dimension(30, 18));
    btnPrevious.setMargin(new Insets( -1, -1, -1, -1));
    btnPrevious.setPreferredSize(new Dimension(30, 18));
    btnPrevious.setIcon(iconPrevious);
    btnPrevious.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
    btnPrevious.setMinimumSize(new Dimension(30, 18));
    btnPrevious.setRequestFocusEnabled(false);
    btnNext.setMaximumSize(new Dimension(30, 18));
    btnNext.setMargin(new Insets( -1, -1, -1, -1));
    btnNext.setPreferredSize(new Dimension(30, 18));
    btnNext.setIcon(iconNext);
    btnNext.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
    btnNext.setMinimumSize(new Dimension(30, 18));
    btnNext.setRequestFocusEnabled(false);
    btnLast.setMaximumSize(new Dimension(30, 18));
    btnLast.setMargin(new Insets( -1, -1, -1, -1));
    btnLast.setPreferredSize(new Dimension(30, 18));
    btnLast.setIcon(iconLast);
    btnLast.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
    btnLast.setMinimumSize(new Dimension(30, 18));
    btnLast.setRequestFocusEnabled(false);
    btnNew.setMaximumSize(new Dimension(30, 18));
    btnNew.setMargin(new Insets( -1, -1, -1, -1));
    btnNew.setPreferredSize(new Dimension(30, 18));
    btnNew.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
    btnNew.setMinimumSize(new Dimension(30, 18));
    btnNew.addActionListener(new java.awt.event.ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        btnNew_actionPerformed(e);
      }
    });
    btnNew.setIcon(iconNew);
    btnNew.setRequestFocusEnabled(false);
    btnDelete.setMaximumSize(new Dimension(30, 18));
    btnDelete.setMargin(new Insets( -1, -1, -1, -1));
    btnDelete.setPreferredSize(new Dimension(30, 18));
    btnDelete.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
    btnDelete.setMinimumSize(new Dimension(30, 18));
    btnDelete.addActionListener(new java.awt.event.ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        btnDelete_actionPerformed(e);
      }
    });
    btnDelete.setIcon(iconDelete);
    btnDelete.setRequestFocusEnabled(false);
    btnSave.setMaximumSize(new Dimension(30, 18));
    btnSave.setMargin(new Insets( -1, -1, -1, -1));
    btnSave.setPreferredSize(new Dimension(30, 18));
    btnSave.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
    btnSave.setMinimumSize(new Dimension(30, 18));
    btnSave.addActionListener(new java.awt.event.ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        btnSave_actionPerformed(e);
      }
    });
    btnSave.setIcon(iconSave);
    btnSave.setRequestFocusEnabled(false);

    // jpNorth is 50 pixels high, enough for the 24-pixel toolbars.
    jpNorth.setPreferredSize(new Dimension(114, 50));
    jpNorth.setLayout(xYLayout1);
    jpSouth.setPreferredSize(new Dimension(50, 50));
    btnOk.setPreferredSize(new Dimension(85, 23));
    btnOk.setText("Ok");
    btnOk.addActionListener(new java.awt.event.ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        btnOk_actionPerformed(e);
      }
    });
    btnCancel.setPreferredSize(new Dimension(85, 23));
    btnCancel.setText("Avbryt");
    jpCenter.setPreferredSize(new Dimension(600, 400));
    getContentPane().add(jpNorth, java.awt.BorderLayout.NORTH);
    getContentPane().add(jpSouth, java.awt.BorderLayout.SOUTH);
    // Ok and Cancel go into jpSouth, which keeps JPanel's default FlowLayout.
    jpSouth.add(btnOk, null);
    jpSouth.add(btnCancel, null);
    getContentPane().add(jpWest, java.awt.BorderLayout.WEST);
    getContentPane().add(jpEast, java.awt.BorderLayout.EAST);
    getContentPane().add(jpCenter, java.awt.BorderLayout.CENTER);
    dataToolBar.add(btnFirst);
    dataToolBar.add(btnPrevious);
    dataToolBar.add(btnNext);
    dataToolBar.add(btnLast);
    dataToolBar.add(btnNew);
    dataToolBar.add(btnDelete);
    dataToolBar.add(btnSave);
    btnFirst.addActionListener(new java.awt.event.ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        btnFirst_actionPerformed(e);
      }
    });
    btnPrevious.addActionListener(new java.awt.event.ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        btnPrevious_actionPerformed(e);
      }
    });
    btnNext.addActionListener(new java.awt.event.ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        btnNext_actionPerformed(e);
      }
    });
    btnLast.addActionListener(new java.awt.event.ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        btnLast_actionPerformed(e);
      }
    });
    // The toolbars are positioned at x = 0 and x = 250 in the north panel.
    jpNorth.add(dataToolBar, new XYConstraints(0, 0, -1, -1));
    jpNorth.add(filterToolBar, new XYConstraints(250, 0, -1, -1));
    // Runs last, after every button already holds its icon object, so the loaded images appear
    // without reassigning the icons.
    setToolBarIcons();
  }

    //---------------------------------------------------------------------
    // Aktiver/deaktiver redigeringsknappene etter datavinduets rettigheter
    //---------------------------------------------------------------------
  public void refreshEditControls(IDataWindow dw)
  {
    // A null argument means the window found by findDataWindow(null) is used. If none is found,
    // every button keeps its current state. Only New, Delete and Save are updated; the navigation
    // buttons are never changed here.
    if (dw == null)
      dw = findDataWindow(null);
    if (dw == null)
      return;
    btnNew.setEnabled(dw.insertAllowed());
    btnDelete.setEnabled(dw.deleteAllowed());
    btnSave.setEnabled(dw.modifyAllowed());
  }

    //---------------------------------------------------------------------
    // Knappene oppdateres hver gang et datavindu legges til.
    //---------------------------------------------------------------------
  @Override
  public void addDataWindow(IDataWindow dw)
  {
    // The window is registered first, then the buttons follow the permissions of the window just
    // added, so the window added last decides their state.
    super.addDataWindow(dw);
    refreshEditControls(dw);
  }

    //--------------------------------------------------------------------
    // Slaa paa/av tooltips for alle toolbar-knapper.
    //--------------------------------------------------------------------
  protected void setToolTip(boolean enable)
  {
    // The button texts are set only while the window is active and are cleared to null otherwise.
    if (enable)
    {
      btnFirst.setToolTipText("F\uFFFDrste rad");
      btnPrevious.setToolTipText("Forrrige rad");
      btnNext.setToolTipText("Neste rad");
      btnLast.setToolTipText("Siste rad");
      btnNew.setToolTipText("Settinn ny rad");
      btnSave.setToolTipText("Lagre endringer");
      btnDelete.setToolTipText("Slett aktiv rad");
    }
    else
    {
      btnFirst.setToolTipText(null);
      btnPrevious.setToolTipText(null);
      btnNext.setToolTipText(null);
      btnLast.setToolTipText(null);
      btnNew.setToolTipText(null);
      btnSave.setToolTipText(null);
      btnDelete.setToolTipText(null);
    }
  }

  /**
   * Empty hook; no code in this class calls it.
   */
  protected void adjustDataToolBar()
  {
  }

  void this_componentResized(ComponentEvent e)
  {
  }

    //---------------------------------------------------------------------
    // Lagrer endringer. Leser data paa nytt hvis rader er satt inn.
    //---------------------------------------------------------------------
  @Override
  public boolean dataUpdate(String dwName)
  {
    boolean refresh = false;
    IDataWindow dw = findDataWindow(dwName);
    // The inserted state is read before calling super, so the decision rests on the state the save
    // started from. Example: with a newly inserted row, refresh becomes true. A successful save
    // then triggers dataRead for the same name, while a failed save returns false without reading
    // the data again.
    if (dw != null && dw.dataInserted())
      refresh = true;
    if (super.dataUpdate(dwName))
    {
      if (refresh)
        dataRead(dwName);
      return true;
    }
    return false;
  }

    //---------------------------------------------------------------------
    // Aktiver lagre/slett etter om en rad er satt (rowPos >= 0).
    //---------------------------------------------------------------------
  @Override
  public void datawindowSetRowOk(IDataWindow dw, int rowPos)
    throws GenException
  {
    // A button whose action the data window does not allow is left unchanged. Example: with modify
    // and delete both allowed, rowPos -1 disables Save and Delete, and rowPos 3 enables both.
    if (dw.modifyAllowed())
      btnSave.setEnabled(rowPos >= 0);
    if (dw.deleteAllowed())
      btnDelete.setEnabled(rowPos >= 0);
  }

    //---------------------------------------------------------------------
    // Lese-knapper
    //---------------------------------------------------------------------
  void btnFirst_actionPerformed(ActionEvent e)
  {
    // Each navigation button passes its own fixed negative value to the inherited setRowPos
    // instead of a row index.
    setRowPos( -4);
  }

  void btnPrevious_actionPerformed(ActionEvent e)
  {
    setRowPos( -5);
  }

  void btnNext_actionPerformed(ActionEvent e)
  {
    setRowPos( -6);
  }

  void btnLast_actionPerformed(ActionEvent e)
  {
    setRowPos( -7);
  }

  void btnNew_actionPerformed(ActionEvent e)
  {
    // A null name is passed on to the inherited operation, in the same way as the Delete and Save
    // handlers do.
    dataNew(null);
  }

  void btnDelete_actionPerformed(ActionEvent e)
  {
    dataDelete(null);
  }

  void btnSave_actionPerformed(ActionEvent e)
  {
    dataUpdate(null);
  }

    //-------------------------------------------------------------------
    // Aktivering av vindu: tooltips av/paa.
    //-------------------------------------------------------------------
  void voWin_windowDeactivated(WindowEvent e)
  {
    setToolTip(false);
  }

  void voWin_windowActivated(WindowEvent e)
  {
    setToolTip(true);
  }

  void dataToolBar_keyPressed(KeyEvent e)
  {
    // Escape closes the window only while the key event reaches dataToolBar.
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
      closeWindow();
  }

  public void btnOk_actionPerformed(ActionEvent e)
  {
    // Only calls closeWindow; nothing is saved in this method.
    closeWindow();
  }

}
