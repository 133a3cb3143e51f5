package telvabex;

import javax.swing.JFrame;

/**
 * Main window of a program. Subclasses fill the content pane, then startup shows it.
 */
public class AppFrame extends JFrame
{
   public void startup()
   {
      // Closing the main window ends the program.
      setDefaultCloseOperation( EXIT_ON_CLOSE );
      pack();
      setVisible( true );
   }
}
