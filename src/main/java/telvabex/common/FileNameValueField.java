/*
 * Labelled text field with a "..." button that opens a file chooser and writes the chosen absolute
 * path back into the field. It overrides NameValueField.init, which the superclass constructor
 * calls, to place the button beside the text field. The chooser starts in the directory typed into
 * the field, or in the parent directory of a typed file, and falls back to the user's home
 * directory. It selects only directories or only files, depending on dirOnly.
 */
package telvabex.common;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FileNameValueField extends NameValueField implements ActionListener
{
   protected JButton browseButton;
   protected boolean dirOnly;
   protected JFileChooser fileChooser;
   
   public FileNameValueField( String fieldLabel, int fieldSize )
   {
      this( fieldLabel, fieldSize, false );
   }
   
   public FileNameValueField( String fieldLabel, int fieldSize, boolean dirOnly )
   {
      // The superclass constructor runs this class's init before dirOnly is assigned; init does
      // not read the flag, which is read only when the button is pressed.
      super( fieldLabel, fieldSize );
      this.dirOnly = dirOnly;
   }

   protected void init( String fieldLabel, int fieldSize )
   {
      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

      if ( fieldLabel != null )
      {
         // Unlike NameValueField, this label gets no fixed size.
         name = new JLabel(fieldLabel, JLabel.LEFT);
         add(name);
         add(Box.createHorizontalGlue());
      }

      // A size of zero or less falls back to 10 columns.
      value = new JTextField((fieldSize > 0) ? fieldSize : 10);
      browseButton = new JButton( "..." );
      
      // The text field and button share a nested panel, so they stay together with a fixed 5-pixel
      // gap.
      JPanel panel = new JPanel();
      panel.setLayout( new BoxLayout( panel, BoxLayout.X_AXIS ) );
      panel.add( value );
      panel.add( Box.createRigidArea( new Dimension( 5, 0 ) ) );
      panel.add( browseButton );
      browseButton.addActionListener( this );
      
      add(panel);
   }
   
   public void setDirOnly( boolean newDirOnly )
   {
      this.dirOnly = newDirOnly;
   }
   
   public boolean isDirOnly()
   {
      return dirOnly;
   }
   
   public void actionPerformed( ActionEvent e )
   {
      String curDir = this.getValue();
      if ( curDir != null && curDir.trim().length() > 0 )
      {
         File f = new File( curDir );
         // Example: "/tmp/a.txt" that is not a directory starts the chooser in "/tmp" if that
         // exists; a bare "a.txt" has no parent and starts in the home directory.
         if ( !f.isDirectory() )
         {
            curDir = f.getParent();
            // a bare file name has no parent directory
            f = ( curDir != null ) ? new File( curDir ) : null;
            if ( f == null || !f.isDirectory() )
               curDir = System.getProperty( "user.home" );
         }         
      }
      else
         curDir = System.getProperty( "user.home" );
            
      // Created lazily on the first press and reused afterwards.
      if ( fileChooser == null )
         fileChooser = new JFileChooser();
      fileChooser.setCurrentDirectory( new File( curDir ) );
      
      // The mode is set on every press because dirOnly can change through setDirOnly.
      if ( isDirOnly() )
         fileChooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
      else
         fileChooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
      
      int returnValue = fileChooser.showOpenDialog( this );
      // Cancelling leaves the field as it was; an approved choice goes through setValue and so
      // through validate.
      if( returnValue == JFileChooser.APPROVE_OPTION )
         this.setValue( fileChooser.getSelectedFile().getAbsolutePath() );
   }
}
