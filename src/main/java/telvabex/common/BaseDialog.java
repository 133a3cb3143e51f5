/*
 * Modal dialog whose constructor creates one button for each given name, keyed by name in
 * insertion order, and lines them up right-aligned along the bottom. Pressing any button records a
 * return code and disposes the dialog. showDialog resets the code, shows the dialog and returns
 * the code once it has closed.
 */
package telvabex.common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class BaseDialog extends JDialog implements ActionListener
{
   protected JPanel buttonPanel = new JPanel();
   /**
    * Keyed by button name in constructor order; a repeated name replaces the earlier button in the
    * map, so that button gets no place in the panel although it still has this dialog as its
    * listener.
    */
   protected Map buttonList = new LinkedHashMap(3);
   protected int returnCode;

   public static int NONE = 0;
   public static int OK_PRESSED = 1;
   public static int CANCEL_PRESSED = 2;
   public static int BUTTON1_PRESSED = 3;
   public static int BUTTON2_PRESSED = 4;
   public static int BUTTON3_PRESSED = 5;
   public static int BUTTON4_PRESSED = 6;

   public BaseDialog( Frame owner, String title, String[] buttonNames )
   {
      // true makes the dialog modal, so setVisible(true) blocks the caller until the dialog is
      // disposed.
      super( owner, title, true );

      for ( int i = 0; i < buttonNames.length; i++ )
      {
         JButton button = new JButton( buttonNames[i] );
         buttonList.put( buttonNames[i], button );
         button.addActionListener( this );
      }

      returnCode = NONE;
      createButtonPanel();

      setLocationRelativeTo( owner );
      pack();
   }

   protected void createButtonPanel()
   {
      buttonPanel.setLayout( new BoxLayout( buttonPanel, BoxLayout.X_AXIS ) );
      buttonPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
      // Leading glue takes the spare width and pushes the buttons to the right edge.
      buttonPanel.add( Box.createHorizontalGlue() );

      Iterator iter = buttonList.values().iterator();
      while ( iter.hasNext() )
      {
         JButton button = (JButton) iter.next();
         buttonPanel.add( button );
         // The 10-pixel gap goes only between buttons, never after the last one.
         if ( iter.hasNext() )
            buttonPanel.add( Box.createRigidArea( new Dimension( 10, 0 ) ) );
      }

      getContentPane().add( buttonPanel, BorderLayout.SOUTH );
   }

   public int getReturnCode()
   {
      return returnCode;
   }

   /**
    * Returns only after the modal dialog closes, with NONE when no button closed it.
    */
   public int showDialog()
   {
      // Reset so that a code from an earlier showing is not returned.
      returnCode = NONE;
      setVisible( true );
      return returnCode;
   }

   public JButton getButton( String name )
   {
      return (JButton) buttonList.get( name );
   }

   public void setDefaultButton( String name )
   {
      // An unknown name is ignored.
      JButton button = (JButton) buttonList.get( name );
      if ( button != null )
         super.getRootPane().setDefaultButton( button );
   }

   public void actionPerformed( ActionEvent e )
   {
      // OK and Cancel set their own codes; the other buttons set BUTTON1_PRESSED onwards, in the
      // order given. Any button closes the dialog.
      int others = 0;
      // Example: for names Cancel, Apply, OK, Help, Apply gets BUTTON1_PRESSED (3) and Help gets
      // BUTTON2_PRESSED (4), since others counts only the remaining entries; a fifth such button
      // would get 7, past any named constant.
      Iterator iter = buttonList.entrySet().iterator();
      while ( iter.hasNext() )
      {
         Map.Entry entry = (Map.Entry) iter.next();
         int code = entry.getKey().equals( "OK" ) ? OK_PRESSED
               : entry.getKey().equals( "Cancel" ) ? CANCEL_PRESSED : BUTTON1_PRESSED + others++;
         // Matched by identity against the event source; a source not in the map leaves returnCode
         // unchanged.
         if ( entry.getValue() == e.getSource() )
            returnCode = code;
      }
      // Disposing ends the modal wait in showDialog, which then returns returnCode.
      dispose();
   }
}
