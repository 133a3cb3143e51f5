/*
 * Starts the program through ComponentTest.main before each test, then checks the main window's
 * layout, the trimmed URL field, the directory browse button, the bean type combo and the
 * repeating test dialog. Components are found by type or by button text through Gui, and all
 * windows are disposed after every test, so the next main call starts fresh.
 */
package telvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import telvabex.common.FileNameValueField;
import telvabex.common.NameComboField;
import telvabex.common.NameValueField;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of telvabex.ComponentTest, started through its main as the program starts.
 */
public class ProgramTest
{
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   ComponentTest frame;

   @Before
   public void start() throws Exception
   {
      ComponentTest.main( new String[0] );
      // main does not return the frame, so the test waits for a showing ComponentTest window and
      // uses that one.
      frame = Gui.showing( ComponentTest.class );
   }

   @After
   public void close() throws Exception
   {
      Gui.disposeAll();
   }

   JButton button( String text )
   {
      // Matches the exact text; if no button has that text, get throws NoSuchElementException.
      return Gui.find( frame, JButton.class ).stream().filter( b -> b.getText().equals( text ) )
            .findFirst().get();
   }

   @Test
   public void mainWindowShowsTheFieldsAboveTheDialogButton() throws Exception
   {
      List<String> labels = Gui.find( frame, JLabel.class ).stream().map( JLabel::getText )
            .collect( Collectors.toList() );
      assertEquals( List.of( "Database URL:", "Template Directory", "Bean Type" ), labels );
      NameComboField combo = Gui.find( frame, NameComboField.class ).get( 0 );
      assertEquals( 3, combo.getComboBox().getItemCount() );
      assertEquals( "pk", combo.getComboBox().getItemAt( 2 ) );
      assertTrue( button( "..." ).isShowing() );
      // The combo's y is shifted by its parent's y, so the check needs the button to sit below the
      // panel that holds the combo.
      assertTrue( button( "Test dialog" ).getY() > combo.getParent().getY() + combo.getY() );
      // Matching sizes show that the frame was packed and keeps its preferred size.
      assertEquals( frame.getPreferredSize(), frame.getSize() );
      assertEquals( JFrame.EXIT_ON_CLOSE, frame.getDefaultCloseOperation() );
   }

   @Test
   public void typedTextIsReadBackTrimmed() throws Exception
   {
      NameValueField url = Gui.find( frame, NameValueField.class ).get( 0 );
      JTextField text = Gui.find( url, JTextField.class ).get( 0 );
      SwingUtilities.invokeAndWait( () ->
      {
         // Runs on the event thread: text padded with spaces is expected back trimmed, and
         // setValue writes to this same text box.
         text.setText( "  jdbc:x  " );
         assertEquals( "jdbc:x", url.getValue() );
         url.setValue( "jdbc:y" );
      } );
      assertEquals( "jdbc:y", text.getText() );
   }

   @Test
   public void browseChoosesADirectoryFromTheFieldsParent() throws Exception
   {
      File file = tmp.newFile( "a.txt" );
      File sub = tmp.newFolder( "sub" );
      FileNameValueField dir = Gui.find( frame, FileNameValueField.class ).get( 0 );
      // The value names a file in the temporary folder, so the chooser is expected to open in that
      // file's parent, the folder's root.
      SwingUtilities.invokeAndWait( () -> dir.setValue( file.getPath() ) );
      JFileChooser chooser = Gui.clickForChooser( button( "..." ) );
      assertEquals( JFileChooser.DIRECTORIES_ONLY, chooser.getFileSelectionMode() );
      assertEquals( tmp.getRoot(), chooser.getCurrentDirectory() );
      SwingUtilities.invokeAndWait( () ->
      {
         chooser.setSelectedFile( sub );
         chooser.approveSelection();
      } );
      // The value is read only after the chooser has closed.
      Gui.waitFor( () -> !chooser.isShowing() );
      assertEquals( sub.getAbsolutePath(), dir.getValue() );
   }

   @Test
   public void comboReturnsTheChosenBeanType() throws Exception
   {
      NameComboField combo = Gui.find( frame, NameComboField.class ).get( 0 );
      // Of the three items, index 1 is expected to be "dao" and index 2 "pk".
      SwingUtilities.invokeAndWait( () -> combo.getComboBox().setSelectedIndex( 1 ) );
      assertEquals( "dao", combo.getValue() );
   }

   @Test
   public void dialogButtonShowsTheDialogAgainAfterEitherButtonClosesIt() throws Exception
   {
      PrintStream out = System.out;
      ByteArrayOutputStream printed = new ByteArrayOutputStream();
      // The finally block restores the original stream even when an assertion fails.
      System.setOut( new PrintStream( printed, true ) );
      try
      {
         // Cancel closes it the first time, OK the second.
         for ( int i = 0; i < 2; i++ )
         {
            JDialog dialog = Gui.clickForDialog( button( "Test dialog" ) );
            assertEquals( "Test Dialog", dialog.getTitle() );
            assertTrue( dialog.isModal() );
            List<JButton> buttons = Gui.find( dialog, JButton.class );
            assertEquals( "Cancel", buttons.get( 0 ).getText() );
            JButton ok = buttons.get( 1 );
            assertEquals( "OK", ok.getText() );
            assertTrue( buttons.get( 0 ).getX() < ok.getX() );
            // The OK button's right edge is expected to sit 10 pixels inside its parent's right
            // edge.
            assertEquals( ok.getParent().getWidth() - 10, ok.getX() + ok.getWidth() );
            SwingUtilities.invokeAndWait( buttons.get( i )::doClick );
            Gui.waitFor( () -> !dialog.isShowing() );
         }
      }
      finally
      {
         System.setOut( out );
      }
      // One line for each press of "Test dialog", so two in all.
      assertEquals( "showing dialog\nshowing dialog\n", printed.toString() );
   }
}
