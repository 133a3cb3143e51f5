/*
 * Tests DynamicTree's loading of children when a node is expanded. The directory example is
 * checked row by row, and a small tree is driven by a Factory that counts its calls, records
 * whether any call ran on the event thread and stalls on the node "slow" until it is interrupted.
 * Expansions run on the event thread and rows are polled through Gui.waitFor. The tests check
 * reloading after the expiry time and the interrupting of a running load.
 */
package telvabex.dtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import telvabex.Gui;
import telvabex.TreeExample;
import telvabex.common.PasswordField;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DynamicTreeTest
{
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   @After
   public void close() throws Exception
   {
      Gui.disposeAll();
   }

   static void waitForRow( DynamicTree tree, int row, String text ) throws Exception
   {
      // Waits until the row exists and its last path component prints as the text; a File prints
      // as its path.
      Gui.waitFor( () -> row < tree.getRowCount()
            && text.equals( tree.getPathForRow( row ).getLastPathComponent().toString() ) );
   }

   static void expandRow( DynamicTree tree, int row ) throws Exception
   {
      SwingUtilities.invokeAndWait( () -> tree.expandRow( row ) );
   }

   @Test
   public void exampleLoadsSubdirectoriesAsTheUserExpandsThem() throws Exception
   {
      File root = tmp.getRoot();
      new File( root, "alpha/one/deep" ).mkdirs();
      new File( root, "alpha/two" ).mkdirs();
      new File( root, "beta" ).mkdirs();
      new File( root, "alpha/file.txt" ).createNewFile();
      // Row 0 is the root, and alpha and beta are rows 1 and 2 because the example sorts them;
      // file.txt is a file and never shows.
      TreeExample.main( new String[] { root.getPath() } );
      TreeExample frame = Gui.showing( TreeExample.class );

      PasswordField password = Gui.find( frame, PasswordField.class ).get( 0 );
      Gui.find( password, JPasswordField.class ).get( 0 ).setText( " se cret " );
      // The password is expected back with its spaces kept.
      assertEquals( " se cret ", password.getValue() );

      DynamicTree tree = Gui.find( frame, DynamicTree.class ).get( 0 );
      waitForRow( tree, 2, root + "/beta" );
      // Expanding alpha adds one and two under it and moves beta from row 2 to row 4.
      expandRow( tree, 1 );
      waitForRow( tree, 3, root + "/alpha/two" );
      waitForRow( tree, 2, root + "/alpha/one" );
      waitForRow( tree, 4, root + "/beta" );
      // Expanding one, at row 2, adds deep at row 3 and moves two to row 4.
      expandRow( tree, 2 );
      waitForRow( tree, 3, root + "/alpha/one/deep" );
      waitForRow( tree, 4, root + "/alpha/two" );
   }

   /**
    * Children are named after their parent. The node "slow" loads until it is interrupted.
    */
   static class Factory implements TreeNodeFactory
   {
      AtomicInteger calls = new AtomicInteger();
      volatile boolean onEdt;
      CountDownLatch slowStarted = new CountDownLatch( 1 );
      CountDownLatch slowInterrupted = new CountDownLatch( 1 );

      public DefaultMutableTreeNode[] createChildren( Object userObject ) throws Exception
      {
         calls.incrementAndGet();
         // Once any call has run on the event thread, the flag stays true.
         onEdt |= SwingUtilities.isEventDispatchThread();
         if ( userObject.equals( "slow" ) )
         {
            slowStarted.countDown();
            try
            {
               Thread.sleep( 30000 );
            }
            catch ( InterruptedException e )
            {
               slowInterrupted.countDown();
               // Rethrowing ends the call with the interrupt instead of returning children.
               throw e;
            }
         }
         return new DefaultMutableTreeNode[] { new DefaultMutableTreeNode( userObject + " child" ) };
      }
   }

   static DefaultMutableTreeNode node( String name )
   {
      DefaultMutableTreeNode node = new DefaultMutableTreeNode( name );
      // One placeholder child lets the node be expanded; the rows are root 0, a 1 and slow 2.
      node.add( new DefaultMutableTreeNode( "placeholder" ) );
      return node;
   }

   static DynamicTree tree( Factory factory, int expireTime ) throws Exception
   {
      return Gui.onEdt( () ->
      {
         DefaultMutableTreeNode root = new DefaultMutableTreeNode( "root" );
         root.add( node( "a" ) );
         root.add( node( "slow" ) );
         return new DynamicTree( root, factory, expireTime );
      } );
   }

   static Object collapseAndExpand( DynamicTree tree, int row ) throws Exception
   {
      return Gui.onEdt( () ->
      {
         tree.collapseRow( row );
         tree.expandRow( row );
         // Null when the expansion started no load.
         return tree.worker;
      } );
   }

   @Test
   public void expandingAgainReloadsOnlyAfterExpiry() throws Exception
   {
      Factory factory = new Factory();
      DynamicTree tree = tree( factory, 1000 );
      expandRow( tree, 1 );
      waitForRow( tree, 2, "a child" );
      assertFalse( factory.onEdt );

      // Inside the 1000 ms expiry, a second expansion starts no worker and the factory still has
      // only one call.
      assertNull( collapseAndExpand( tree, 1 ) );
      assertEquals( 1, factory.calls.get() );

      // 1100 ms is past the 1000 ms expiry, so the next expansion loads again.
      Thread.sleep( 1100 );
      assertNotNull( collapseAndExpand( tree, 1 ) );
      Gui.waitFor( () -> tree.worker == null );
      assertEquals( 2, factory.calls.get() );
      waitForRow( tree, 2, "a child" );
   }

   @Test
   public void expandingAnotherNodeInterruptsTheRunningLoad() throws Exception
   {
      Factory factory = new Factory();
      DynamicTree tree = tree( factory, 30000 );
      // Row 2 is slow; its worker is kept so its node can be checked after the load is cancelled.
      expandRow( tree, 2 );
      DynamicTree.Worker slowLoad = tree.worker;
      assertTrue( factory.slowStarted.await( 5, TimeUnit.SECONDS ) );
      expandRow( tree, 1 );
      assertTrue( factory.slowInterrupted.await( 5, TimeUnit.SECONDS ) );
      waitForRow( tree, 2, "a child" );
      // a's loaded child takes row 2 and moves slow down to row 3.
      waitForRow( tree, 3, "slow" );

      // The cancelled node keeps its children and loads again on its next expansion.
      Gui.waitFor( () ->
      {
         // Runs on the event thread through Gui.waitFor and repeats until an expansion starts a
         // worker.
         tree.collapseRow( 3 );
         tree.expandRow( 3 );
         return tree.worker != null;
      } );
      assertEquals( 1, slowLoad.node.getChildCount() );
      // Stops slow's new 30 s load so it does not run past the end of the test.
      SwingUtilities.invokeAndWait( () -> tree.stopWorker() );
   }
}
