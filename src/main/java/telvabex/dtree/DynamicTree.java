/*
 * Tree that loads a node's children in the background through a TreeNodeFactory when the node is
 * expanded, and loads them again once expireTime milliseconds have passed since the last load was
 * requested. Each expansion records an AgeInfo for the node in updateAgeMap, interrupts any
 * running Worker and starts a new one. The Worker calls the factory off the event thread; its
 * finished, on the event thread, swaps in the new children and notifies the model. A failed load
 * removes the node's age entry so that the next expansion tries again.
 */
package telvabex.dtree;

import telvabex.common.SwingWorker;

import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class DynamicTree extends JTree
{
   /**
    * One background load for one node; dt lets finished clear the tree's worker reference and
    * reach its model and age map.
    */
   static class Worker extends SwingWorker
   {
      DefaultMutableTreeNode node;
      TreeNodeFactory fac;
      DynamicTree dt;

      public Worker( DefaultMutableTreeNode node, TreeNodeFactory fac, DynamicTree dt )
      {
         this.node = node;
         this.fac = fac;
         this.dt = dt;
      }

      public Object construct() throws Exception
      {
         // Runs off the event thread; the factory must return a DefaultMutableTreeNode array,
         // since finished casts the result to one.
         return fac.createChildren( node.getUserObject() );
      }

      public void finished()
      {
         // Clears the reference only if no newer worker has replaced this one.
         if ( dt.worker == this )
            dt.worker = null;

         try
         {
            // get rethrows a failure from construct, or the interrupt of a cancelled worker, as
            // InvocationTargetException, and an interrupted wait as InterruptedException.
            DefaultMutableTreeNode[] children = (DefaultMutableTreeNode[]) get();
            // Old children are dropped only once the load has succeeded, so the loaded array fully
            // replaces them.
            node.removeAllChildren();
            for ( int i = 0; i < children.length; i++ )
            {
               node.insert( children[i], i );
            }
            DefaultTreeModel model = (DefaultTreeModel) dt.getModel();
            // The cast requires the tree's model to be a DefaultTreeModel; nodeStructureChanged
            // makes the tree redraw the node's new children.
            model.nodeStructureChanged( node );
            System.out.println( "node structure changed " + node );
         }
         catch ( InvocationTargetException ix )
         {
            // The node was not loaded, so its next expansion loads it again.
            dt.updateAgeMap.remove( node );
            ix.printStackTrace();
         }
         catch ( InterruptedException x )
         {
            // Restores the interrupt status of the current thread.
            Thread.currentThread().interrupt();
         }
      }
   }

   protected Worker worker;
   protected boolean needsUpdating = true;
   protected TreeNodeFactory factory;
   /**
    * Milliseconds after which an expanded node is loaded again; the two-argument constructor uses
    * 30000.
    */
   protected int expireTime;
   /**
    * Maps each node, by identity, to the AgeInfo of its last requested load.
    */
   protected Hashtable updateAgeMap = new Hashtable();

   public DynamicTree( TreeNode root, TreeNodeFactory factory, int expirationTime )
   {
      super( root );
      this.expireTime = expirationTime;

      this.factory = factory;
      addTreeExpansionListener( new TreeExpansionListener()
      {
            public void treeExpanded( TreeExpansionEvent evt )
            {
               treeBranchExpanded( evt );
            }

            public void treeCollapsed( TreeExpansionEvent evt )
            {
               treeBranchCollapsed( evt );
            }
         }
      );
   }

   public DynamicTree( TreeNode root, TreeNodeFactory factory )
   {
      this( root, factory, 30000 );
   }

   public void setNeedsUpdating( boolean value )
   {
      this.needsUpdating = value;
   }

   public void treeBranchCollapsed( TreeExpansionEvent evt )
   {}

   public void treeBranchExpanded( TreeExpansionEvent evt )
   {
      AgeInfo ai = null;

      DefaultMutableTreeNode node = (DefaultMutableTreeNode) evt.getPath().getLastPathComponent();
      // Example with expireTime 30000: the first expansion loads; expanding again 10 seconds later
      // returns without loading; after 31 seconds a fresh AgeInfo is stored and the load runs
      // again.
      if ( ( ai = (AgeInfo) updateAgeMap.get( node ) ) == null )
      {
         ai = new AgeInfo();
         updateAgeMap.put( node, ai );
      }
      else
      {
         if ( ai.isExpired( expireTime ) )
         {
            updateAgeMap.remove( node );
            updateAgeMap.put( node, new AgeInfo() );
         }
         else
            return;  // not expired and the node mapping already exists
      }

      // Interrupting an earlier worker records a cancellation as its result, so its finished takes
      // the InvocationTargetException branch and drops that node's age entry.
      stopWorker();

      // Without a factory the age is still recorded, but nothing is loaded.
      if ( factory != null )
      {
         startWorker( factory, node );
      }
   }


   protected void startWorker( TreeNodeFactory factory, DefaultMutableTreeNode node )
   {
      // The field is replaced before the start, so the old worker's finished sees that it is no
      // longer current.
      worker = new Worker( node, factory, this );
      worker.start();
   }

   protected void stopWorker()
   {
      if ( worker != null )
         worker.interrupt();
   }

   public static class AgeInfo
   {
      /**
       * Taken when the AgeInfo is created, that is when a load is requested.
       */
      long start = System.currentTimeMillis();

      public long getAge()
      {
         return System.currentTimeMillis() - start;
      }

      public boolean isExpired( int exprTime )
      {
         // The comparison is strict, so a node exactly exprTime milliseconds old has not yet
         // expired.
         return System.currentTimeMillis() - start > exprTime;
      }
   }
}
