/*
 * Helpers that let JUnit tests, which run off the event thread, run code on the Swing event
 * thread, poll for a condition, find components inside a window and close all windows. waitFor
 * builds on onEdt, showing builds on waitFor, and the click helpers build on showing, so every
 * condition a test polls is read on the event thread.
 */
package telvabex;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Test helpers that drive Swing from the test thread.
 */
public class Gui
{
   public static <T> T onEdt( Callable<T> task ) throws Exception
   {
      // The FutureTask keeps the task's result or its exception, so get returns the result or
      // rethrows the exception wrapped in an ExecutionException once invokeAndWait has run it.
      FutureTask<T> future = new FutureTask<T>( task );
      SwingUtilities.invokeAndWait( future );
      return future.get();
   }

   /**
    * Polls on the event thread for up to 10 seconds.
    */
   public static void waitFor( Callable<Boolean> condition ) throws Exception
   {
      // Each check runs on the event thread, and the test thread sleeps 20 ms between checks;
      // after the deadline, fail throws an AssertionError.
      long end = System.currentTimeMillis() + 10000;
      while ( !onEdt( condition ) )
      {
         if ( System.currentTimeMillis() > end )
            fail( "timed out waiting" );
         Thread.sleep( 20 );
      }
   }

   public static <T> List<T> find( Container container, Class<T> type )
   {
      List<T> found = new ArrayList<T>();
      // Depth-first: each match comes before the matches inside it, so get(0) returns the first
      // one in component order.
      for ( Component c : container.getComponents() )
      {
         if ( type.isInstance( c ) )
            found.add( type.cast( c ) );
         if ( c instanceof Container )
            found.addAll( find( (Container) c, type ) );
      }
      return found;
   }

   public static <T extends Window> T showing( Class<T> type ) throws Exception
   {
      List<T> found = new ArrayList<T>();
      // The list is filled only during the check that succeeds, because any earlier check that had
      // found a window would have ended the loop.
      waitFor( () ->
      {
         for ( Window w : Window.getWindows() )
            if ( type.isInstance( w ) && w.isShowing() )
               found.add( type.cast( w ) );
         return !found.isEmpty();
      } );
      return found.get( 0 );
   }

   /**
    * Clicks a button later, since it may open a modal dialog, and waits for a dialog to show.
    */
   public static JDialog clickForDialog( AbstractButton button ) throws Exception
   {
      SwingUtilities.invokeLater( button::doClick );
      return showing( JDialog.class );
   }

   public static JFileChooser clickForChooser( AbstractButton button ) throws Exception
   {
      return find( clickForDialog( button ), JFileChooser.class ).get( 0 );
   }

   public static void disposeAll() throws Exception
   {
      SwingUtilities.invokeAndWait( () ->
      {
         for ( Window w : Window.getWindows() )
            w.dispose();
      } );
   }
}
