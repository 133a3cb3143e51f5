/*
 * Tests the common parts directly: where FileNameValueField's chooser opens for different field
 * texts, that a NameValueField keeps its text when validate rejects a value, and which code
 * BaseDialog.showDialog returns for the button pressed. The test sits in the same package, so it
 * can reach the field's text box, browse button and chooser.
 */
package telvabex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import telvabex.Gui;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules under the fields and the dialog.
 */
public class CommonTest
{
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   @After
   public void close() throws Exception
   {
      Gui.disposeAll();
   }

   File startDirectory( FileNameValueField field, String text ) throws Exception
   {
      // Sets the text box directly, not through setValue, then opens the chooser with the real
      // button and cancels it once its start directory has been read.
      field.value.setText( text );
      JFileChooser chooser = Gui.clickForChooser( field.browseButton );
      File dir = chooser.getCurrentDirectory();
      SwingUtilities.invokeAndWait( () -> chooser.cancelSelection() );
      Gui.waitFor( () -> !chooser.isShowing() );
      return dir;
   }

   @Test
   public void chooserStartsInTheDirectoryOrElseTheHome() throws Exception
   {
      FileNameValueField field = new FileNameValueField( "File", 10 );
      File home = new File( System.getProperty( "user.home" ) );
      assertEquals( tmp.getRoot(), startDirectory( field, tmp.getRoot().getPath() ) );
      assertEquals( JFileChooser.FILES_ONLY, field.fileChooser.getFileSelectionMode() );
      // Blank text, a bare file name and a path under a missing directory each fall back to the
      // home directory.
      assertEquals( home, startDirectory( field, "  " ) );
      assertEquals( home, startDirectory( field, "a.txt" ) );
      String gone = new File( tmp.getRoot(), "gone/a.txt" ).getPath();
      assertEquals( home, startDirectory( field, gone ) );
      // A cancelled chooser leaves the field as it was.
      assertEquals( gone, field.getValue() );
   }

   @Test
   public void rejectedValueLeavesTheTextUnchanged() throws Exception
   {
      // validate rejects only the empty string, so the second setValue is refused.
      NameValueField field = new NameValueField( null, 0 )
      {
         protected boolean validate( String valueStr, Object params )
         {
            return !valueStr.isEmpty();
         }
      };
      field.setValue( "kept" );
      field.setValue( "" );
      assertEquals( "kept", field.getValue() );
   }

   static int showAndPress( BaseDialog dialog, String name ) throws Exception
   {
      int[] returned = { -1 };
      // showDialog blocks until the dialog closes, so it runs on its own thread; the array lets
      // the lambda store its result, and -1 means it never returned.
      Thread shower = new Thread( () -> returned[0] = dialog.showDialog() );
      shower.start();
      Gui.waitFor( dialog::isShowing );
      SwingUtilities.invokeAndWait( () -> dialog.getButton( name ).doClick() );
      shower.join( 5000 );
      // join gives up after 5 s, so this assertion checks that the click really ended showDialog.
      assertFalse( shower.isAlive() );
      return returned[0];
   }

   @Test
   public void showDialogReturnsTheCodeOfTheButtonThatClosedIt() throws Exception
   {
      BaseDialog dialog = new BaseDialog( null, "T", new String[] { "Cancel", "No", "Yes" } );
      dialog.setDefaultButton( "Yes" );
      // A name with no button is expected to leave "Yes" as the default.
      dialog.setDefaultButton( "Maybe" );
      assertEquals( dialog.getButton( "Yes" ), dialog.getRootPane().getDefaultButton() );

      // "Yes" is at index 2 of the button names and is expected to return BUTTON2_PRESSED.
      assertEquals( BaseDialog.BUTTON2_PRESSED, showAndPress( dialog, "Yes" ) );
      assertEquals( BaseDialog.CANCEL_PRESSED, showAndPress( dialog, "Cancel" ) );
   }
}
