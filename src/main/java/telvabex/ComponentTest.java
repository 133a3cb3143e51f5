/*
 * Builds a demo window with three stacked fields at the top: a plain text field, a
 * directory-picking file field and a combo box. A button at the bottom opens a modal dialog with
 * Cancel and OK buttons, and main constructs the window and calls startup on it.
 */
package telvabex;

import telvabex.common.BaseDialog;
import telvabex.common.FileNameValueField;
import telvabex.common.NameComboField;
import telvabex.common.NameValueField;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ComponentTest extends AppFrame
{
   /**
    * Created once in init and reused, so each press of the button shows the same dialog instance
    * again.
    */
   BaseDialog dialog = null;

   public ComponentTest()
   {
      init();
   }

   protected void init()
   {
      JPanel panel = new JPanel();
      // Three rows by one column, one row for each field added below.
      panel.setLayout( new GridLayout( 3, 1 ) );
      panel.add( new NameValueField( "Database URL:", 10 ) );
      panel.add( new FileNameValueField( "Template Directory", 20, true ) );
      panel.add( new NameComboField( "Bean Type", new String[] { "vo", "dao", "pk" } ) );

      dialog = new BaseDialog( this, "Test Dialog", new String[] { "Cancel", "OK" } );

      JButton button = new JButton( "Test dialog" );
      button.addActionListener( new ActionListener()
      {
            public void actionPerformed( ActionEvent e )
            {
               System.out.println( "showing dialog" );
               // The dialog is modal, so setVisible blocks here until a button disposes it; the
               // return code is never read.
               dialog.setVisible( true );
            }
         }
      );
      getContentPane().add( button, BorderLayout.SOUTH );

      getContentPane().add( panel, BorderLayout.NORTH );
   }

   public static void main( String[] args )
   {
      ComponentTest ct = new ComponentTest();

      ct.startup();
   }
}
